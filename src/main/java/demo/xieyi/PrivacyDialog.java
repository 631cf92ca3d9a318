/*
 * Consent dialog that shows a title, a styled body and two buttons, and reports the user's choice
 * through ClickInterface. The constructor only stores the texts. onCreate inflates privacy_dialog,
 * finds each view by name, enables link movement on the body and sizes the window. Both buttons
 * share one ClickListener that dispatches on the view id. On agree, it saves the
 * "userAgreementResult" flag through PrivacyActivity.mActivity and then calls doConfirm. On
 * disagree, it calls doCancel.
 */
package demo.xieyi;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import demo.R;

public class PrivacyDialog extends Dialog {
    private TextView btnNo;
    private Button btnYes;
    private ClickInterface clickInterface;
    private TextView tvContent;
    private TextView tvTitle;
    private TextView tvWelcom;
    Context context;
    SpannableStringBuilder content;
    SpannableStringBuilder cancelBtnText;
    String confirmBtnText;
    String title;

    // 弹框
    public PrivacyDialog(Context context, String title, SpannableStringBuilder content, String confirmBtnText,
                         SpannableStringBuilder cancelBtnText) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmBtnText = confirmBtnText;
        this.cancelBtnText = cancelBtnText;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.privacy_dialog);
        this.btnNo = findViewById(getId(context, "privacy_no", "id"));
        this.tvTitle = findViewById(getId(context, "privacy_title", "id"));
        this.tvWelcom = findViewById(getId(context, "privacy_welcom", "id"));
        this.tvContent = findViewById(getId(context, "privacy_content", "id"));
        this.btnYes = findViewById(getId(context, "privacy_yes", "id"));
        // LinkMovementMethod lets taps on ClickableSpans inside the body text reach their onClick;
        // without it, spans are only drawn.
        this.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        this.tvContent.setText(this.content);
        // The height is given in pixels, not dp, so the visible area varies with screen density.
        this.tvContent.setHeight(620);
        this.tvTitle.setText(this.title);
        this.btnYes.setText(this.confirmBtnText);
        this.btnNo.setText(this.cancelBtnText);

        this.btnNo.setOnClickListener(new ClickListener());
        this.btnYes.setOnClickListener(new ClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window takes the full screen width in pixels and a fixed 1300-pixel height, also
        // independent of density.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        lp.width = screenWidth;// 设置宽度
        lp.height = 1300;// 设置高度
        dialogWindow.setAttributes(lp);
    }

    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The listener is read at click time, so setting it after show(), as PrivacyActivity does,
     * still works. If it is never set, neither button does anything and the flag is not saved.
     */
    public void setClickListener(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public class ClickListener implements View.OnClickListener {
        int nNo = getId(context, "privacy_no", "id");

        private ClickListener() {
        }

        public void onClick(View paramView) {
            int nOnClick = paramView.getId();

            // Ids are compared through fresh name lookups on each click, so the branches depend on
            // the layout using exactly these names.
            if (nOnClick == getId(context, "privacy_no", "id")) {
                if (clickInterface != null) {
                    clickInterface.doCancel();
                }
            } else if (nOnClick == getId(context, "privacy_yes", "id")) {
                if (clickInterface != null) {

                    // This requires PrivacyActivity.onCreate to have run. apply() writes
                    // asynchronously, so the in-memory value is updated before doConfirm runs,
                    // even if the disk write finishes later.
                    SharedPreferences sp = PrivacyActivity.mActivity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("userAgreementResult", true);
                    edit.apply();
                    clickInterface.doConfirm();

                }

            }
        }
    }

    /**
     * The dialog never dismisses itself; implementations must call dismiss() in both methods, as
     * PrivacyActivity does.
     */
    public interface ClickInterface {
        void doCancel();

        void doConfirm();
    }
}
