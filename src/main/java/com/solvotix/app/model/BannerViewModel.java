/*
 * Parses a JSON text into a list of banner models, one per entry of its "banners" array. builder
 * rejects empty input, parses the text once with json-simple and picks a path from the trimmed
 * mode string. The welcome, home and hot modes all go to paraseWelcomeModel, which does the field
 * mapping; every other mode yields null. Each model takes closable, width, height, page_style and
 * auto_scroll from the top-level object, so those values are shared by every banner in one result.
 * Its link, title, type, login flag and optional params come from its own array entry.
 */
package com.solvotix.app.model;

import com.solvotix.app.utils.JSonUtils;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class BannerViewModel {
  
  /**
   * Mode strings accepted by builder, which compares them with the caller's mode after trimming,
   * so surrounding whitespace is ignored.
   */
  public static final String      MODEO_TYPE_WELCOME        = "welcome";
  public static final String      MODEO_TYPE_HOME           = "home";
  public static final String      MODEO_TYPE_GOODLIST       = "goods_list";
  public static final String      MODEO_TYPE_FASHION        = "fashion";
  public static final String      MODEO_TYPE_HOT            = "hot";
  public static final String      MODEO_TYPE_HOTLARGE       = "hot_large";
  public static final String      MODEO_TYPE_LATEST         = "latest";
  public static final String      MODEO_TYPE_LATEST_LARGE   = "latest_large";
  
  /**
   * Action names for a banner type; nothing in this class compares type against them.
   */
  public static final String      BANNER_ACTION_OPENURLIN       = "openURL";
  public static final String      BANNER_ACTION_TOPIC           = "topic";
  
  private String        url;
  private String        title;
  /**
   * Width and height hold -1 when the top-level text does not parse as an int.
   */
  private int           width;
  private int           height;
  private String        pageStyle;
  private String        type;
  private String        autoScroll;
  private String        closeAble;
  private String needLogin;
  
  /**
   * Stays null when the banner entry has no params object.
   */
  private BannerViewModelParams params;
  
  public static String getModeoTypeWelcome() {
    return MODEO_TYPE_WELCOME;
  }
  
  public static String getModeoTypeHome() {
    return MODEO_TYPE_HOME;
  }
  
  public static String getModeoTypeGoodlist() {
    return MODEO_TYPE_GOODLIST;
  }
  
  public static String getModeoTypeFashion() {
    return MODEO_TYPE_FASHION;
  }
  
  
  public static String getModeoTypeHot() {
    return MODEO_TYPE_HOT;
  }
  
  public static String getModeoTypeHotlarge() {
    return MODEO_TYPE_HOTLARGE;
  }
  
  public static String getModeoTypeLatest() {
    return MODEO_TYPE_LATEST;
  }
  
  public static String getModeoTypeLatestLarge() {
    return MODEO_TYPE_LATEST_LARGE;
  }
  
  public String getUrl() {
    return url;
  }
  
  public String getTitle() {
    return title;
  }
  
  public int getWidth() {
    return width;
  }
  
  public int getHeight() {
    return height;
  }
  
  public String getAutoScroll() {
    return autoScroll;
  }
  
  public String getCloseAble() {
    return closeAble;
  }
  
  public String getPageStyle() {
    return pageStyle;
  }
  
  public String getType() {
    return type;
  }
  
  
  public String getNeedLogin() {
    return needLogin;
  }
  
  public BannerViewModelParams getParams(){
    return this.params;
  }
  
  /**
   * Returns null for null or empty content and for any mode other than welcome, home or hot. Those
   * three share one parser, so the same content gives the same list in each of them.
   */
  @SuppressWarnings({ "unchecked" })
  public static ArrayList<BannerViewModel> builder(String content,String modeType) {
    
    if ((content==null) || (content.length() <= 0)) {
      return null;
    }
    
    // The text is parsed before the mode is checked, so it is parsed even for modes that then
    // return null.
    JSONObject object = (JSONObject) JSONValue.parse(content);
    
    if (MODEO_TYPE_WELCOME.equals(modeType.trim()))
    {
      return paraseWelcomeModel(object);
    }else if(MODEO_TYPE_FASHION.equals(modeType.trim()))
    {
      return null;
    }else if(MODEO_TYPE_GOODLIST.equals(modeType.trim()))
    { 
      return null;
    }else if (MODEO_TYPE_HOME.equals(modeType.trim()))
    {
      return paraseWelcomeModel(object);
    }else if (MODEO_TYPE_HOT.equals(modeType.trim()))
    {
      return paraseWelcomeModel(object);
    }else if (MODEO_TYPE_HOTLARGE.equals(modeType.trim()))
    {
      return null;
    }else if (MODEO_TYPE_LATEST.equals(modeType.trim()))
    {
      return null;
    }else if (MODEO_TYPE_LATEST_LARGE.equals(modeType.trim()))
    {
      return null; 
    }else{
      return null;
    }
  }
  
  /**
   * Returns null, not an empty list, when object is null or banners is absent or empty; otherwise
   * it returns one model per entry, in array order. Example: a top-level width text "320", a
   * height text "abc" and two banners give two models, each with width 320 and height -1.
   */
  @SuppressWarnings("unchecked")
  private static ArrayList<BannerViewModel> paraseWelcomeModel(JSONObject object)
  {
    ArrayList<BannerViewModel> bannerList = null;
    if (object != null) {
      JSONArray bannerlist = JSonUtils.getJSonArray(object, "banners");
      if (bannerlist != null && bannerlist.size() > 0) {
        bannerList = new ArrayList<BannerViewModel>();
        for (int i = 0; i < bannerlist.size(); i++) {
          JSONObject temp = (JSONObject) bannerlist.get(i);
          BannerViewModel model = new BannerViewModel();
          // These five keys are read from the top-level object, not from temp, so all banners in
          // the list get the same values.
          model.closeAble = JSonUtils.getString(object,"closable");
          try {
            // Integer.parseInt throws NumberFormatException on null or non-numeric text, and the
            // catch stores -1 instead of failing the whole list.
            model.width = Integer.parseInt(JSonUtils.getString(object, "width"));
          } catch (NumberFormatException e) {
            model.width = -1;
          }
          
          try {
            model.height = Integer.parseInt(JSonUtils.getString(object, "height"));
          } catch (NumberFormatException e) {
            model.height = -1;
          }
          
          model.pageStyle = JSonUtils.getString(object, "page_style");
          model.autoScroll = JSonUtils.getString(object, "auto_scroll");
          
          // From here on each value comes from this banner's own entry.
          model.needLogin = JSonUtils.getString(temp, "need_login");
          model.url = JSonUtils.getString(temp, "pic_url");
          model.title = JSonUtils.getString(temp, "title");
          model.type =JSonUtils.getString(temp, "type");
          
          JSONObject params = JSonUtils.getJSonObject(temp, "params");
          // A params holder is created only when the entry has a params object; otherwise the
          // model keeps null.
          if (params != null) {
            BannerViewModelParams itemParams = new BannerViewModelParams();
            itemParams.setTopicTitle(JSonUtils.getString(params, "topic_title"));
            
            itemParams.setInApp(JSonUtils.getString(params, "inApp"));
            itemParams.setUrl(JSonUtils.getString(params, "url"));
            itemParams.setTopicTitle(JSonUtils.getString(params, "topic_title"));
            model.params = itemParams;
          }
          
          bannerList.add(model);
        }
      }
    }
    return bannerList;
  }
}
