package com.solvotix.app.viewflow;

/**
 * An indicator for a ViewFlow; as a ViewSwitchListener it also receives that flow's view switch
 * callbacks.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow.
     */
    public void setViewFlow(ViewFlow view);

    /**
     * <p>
     * Notifies the Indicator on scroll events.
     * </p>
     * 
     * @param h
     *            the current horizontal scroll origin
     * @param v
     *            the current vertical scroll origin
     * @param oldh
     *            the previous horizontal scroll origin
     * @param oldv
     *            the previous vertical scroll origin
     */
    public void onScrolled(int h, int v, int oldh, int oldv);

}
