// Stand-in for the ad SDK (Pangle/CSJ): a splash ad slot (AdSlot).
package adsdk;

/** The request of one ad slot. */
public class AdSlotBuilder {
    public String codeId;
    public int adCount;
    public boolean supportDeepLink;
    public boolean supportRenderControl;
    public boolean autoPlay;
    public int imageWidth;
    public int imageHeight;
    public float expressWidth;
    public float expressHeight;
    public String mediaExtra;
    public String userId;
    public int orientation;
    public int adLoadSeq;
    public boolean supportIconStyle;
    public String primeRit;
    public int adType;
    public String extraParam;
    public String userData;
    public String abTestId;
    public String extInfo;
    public int nativeAdType;
    public String bidAdm;
    public String linkId;
    public AdSlotType loadType;
    public String rewardName;
    public int rewardAmount;
}
