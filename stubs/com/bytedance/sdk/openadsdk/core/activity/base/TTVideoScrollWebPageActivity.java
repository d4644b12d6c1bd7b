// Stand-in for the ad SDK (Pangle/CSJ): its scrolling video landing page.
package com.bytedance.sdk.openadsdk.core.activity.base;

import com.lorradex.zp.TTScrollView;

/**
 * The video landing page whose video scrolls with the page.
 */
public class TTVideoScrollWebPageActivity extends TTVideoWebPageActivity {
    public TTScrollView X;
}
