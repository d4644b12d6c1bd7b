// Stand-in for the ad SDK (Pangle/CSJ): a mediation ad slot (AdSlot).
package ads;

/** The request of one mediation ad slot. */
public class AdSlotBuilder {
    public String codeId;
    public int adCount;
    public boolean supportDeepLink;
    public boolean preload;
    public boolean express;
    public int imageWidth;
    public int imageHeight;
    public float expressWidth;
    public float expressHeight;
    public String extra;
    public String userId;
    public int orientation;
    public int nativeType;
    public boolean showDislike;
    public String mediaExtra;
    public int adType;
    public String adId;
    public String adMarkup;
    public String creativeId;
    public String ext;
    public int rewardAmount;
    public String rewardName;
    public String userData;
    public AdSlotType slotType;
    public Object mediationConfig;
    public int loadType;
}
