/*
 * Holds DRM UI state for one item: a theme number that is -1 until set, a display string, the
 * hasVerifyRO flag, and a rights issuer set separately; toString leaves the issuer out.
 */
package zte.com.cn.drm;

public class OmaDrmUiInfo{
	
    public int drmUiTheme = -1;
    String drmUiString = "";
    boolean hasVerifyRO = false;
    String drmRightsIssuer = "";
    
    OmaDrmUiInfo(){
    	
    }
    
    OmaDrmUiInfo(int drmTheme, String drmUiString,  boolean hasVerifyRO){
    	this.drmUiTheme = drmTheme;
    	this.drmUiString = drmUiString;
    	this.hasVerifyRO = hasVerifyRO;
    }
    
    public void setDrmRightsIssuer(String drmRightsIssuer){
    	this.drmRightsIssuer = drmRightsIssuer;
    }
    
    public String toString(){
    	return "drmUiTheme = " + drmUiTheme + " drmUiString = " + drmUiString + " hasVerifyRO = " + hasVerifyRO;
    }
}
