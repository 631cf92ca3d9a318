/*
 * Dialog with the same constructor and listener signatures as PrivacyDialog. Its constructor
 * passes only the context to Dialog, initView sets no content, and its click methods do nothing,
 * so it shows an empty dialog and never reports a choice.
 */
package demo.xieyi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

public class PrivacyDialog2 extends Dialog {

    // 弹框2
    public PrivacyDialog2(Context context, String title, SpannableStringBuilder content, String confirmBtnText,
                         SpannableStringBuilder cancelBtnText) {
        super(context);

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

    }

    public class ClickListener implements View.OnClickListener {
        int nNo ;

        private ClickListener() {
        }

        public void onClick(View paramView) {

        }
    }

    /**
     * Accepts a PrivacyDialog.ClickInterface but does not keep it, so neither doCancel nor
     * doConfirm is ever called.
     */
    public void setClickListener(PrivacyDialog.ClickInterface clickInterface) {

    }

}
