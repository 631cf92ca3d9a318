/*
 * Records which policy title was tapped in a static field, then replaces the consent screen with
 * the policy page. The intent carries no extras, so that field is the only route shown here for
 * the choice.
 */
package demo.xieyi;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Span over one policy title of the consent text. A tap opens that policy in WebViewActivity.
 */
public class textClick extends ClickableSpan {

    /** Index into WebViewActivity.PRIVATA_URLPATH of the policy to show. */
    public static int POLICY_TYPE;
    private int index;

    public textClick(int index) {
        this.index = index;
    }

    @Override
    public void onClick(View widget) {
        // Set before startActivity, so the value is in place when the page is created. The tapped
        // title's position in the text is the index: the third title stores 2.
        POLICY_TYPE = index;
        Intent intent = new Intent(PrivacyActivity.mActivity, WebViewActivity.class);
        PrivacyActivity.mActivity.startActivity(intent);
        // The page's close button starts a fresh PrivacyActivity, so this one must not stay behind.
        PrivacyActivity.mActivity.finish();
    }
}
