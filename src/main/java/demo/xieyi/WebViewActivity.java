/*
 * Shows a full-screen view holding a WebView that loads one of five fixed policy pages, picked by
 * textClick.POLICY_TYPE, plus a close button that starts PrivacyActivity and finishes this
 * activity. onCreate keeps the instance in a static field and then builds the view, whose inflated
 * root and WebView are also stored statically.
 */
package demo.xieyi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class WebViewActivity extends Activity {

    private Button webBtnClose;
    public static WebView browser;
    public static View dialogView;
    public static WebViewActivity mActivity;
    /**
     * Order matters: textClick.POLICY_TYPE indexes this array directly, so it must lie in 0 to 4
     * or the load throws ArrayIndexOutOfBoundsException.
     */
    public static String[] PRIVATA_URLPATH = new String[]{
            "http://hall.example/static/20212/huawei/userServiceAgreement.html",
            "http://hall.example/static/20212/huawei/privacyPolicy.html",
            "http://hall.example/static/20212/huawei/childrenPolicy.html",
            "http://hall.example/static/20212/huawei/permissionDescription.html",
            "http://hall.example/static/20212/huawei/privacy-other.html"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        showWebViewDialog(this);
    }

    /**
     * Looks up a resource id by name in this app's package at runtime; getIdentifier returns 0
     * when nothing matches.
     */
    public static int getId(Context context, String pIdName, String pType) {
        return context.getResources().getIdentifier(pIdName, pType, context.getPackageName());
    }

    private void showWebViewDialog(Context mContext) {
        dialogView = LayoutInflater.from(mContext).inflate(PrivacyActivity.getId(mContext, "webview_dialog", "layout"), null);
        // The view is inflated with no parent, so these params alone set its size: the full
        // display width and height in pixels.
        WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        layout.width = dm.widthPixels;
        layout.height = dm.heightPixels;
        addContentView(dialogView, layout);
        webBtnClose = dialogView.findViewById(getId(mContext, "btn_close", "id"));
        webBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes back to PrivacyActivity, and finish removes this activity from the
                // back stack.
                Intent intent = new Intent(WebViewActivity.this, PrivacyActivity.class);
                startActivity(intent);
                finish();
            }
        });
        browser = dialogView.findViewById(getId(mContext, "Toweb", "id"));
        browser.loadUrl(PRIVATA_URLPATH[textClick.POLICY_TYPE]);
        browser.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前 WebView 中加载新页面
                view.loadUrl(url);
                // Returning true marks the URL as handled, so linked pages stay in this WebView.
                return true;
            }
        });
    }



}
