/*
 * Decides at launch whether to ask for consent to the user agreement and privacy policy. It reads
 * a boolean from the "userAgreementResult" preferences. If the boolean is true, it goes straight
 * to SplashAdActivity. If it is false, it builds the policy text with coloured spans, attaches
 * textClick spans to the bracketed titles, and shows a PrivacyDialog that cannot be dismissed by
 * cancelling. PrivacyDialog writes the flag through the static mActivity before calling doConfirm,
 * so onCreate must assign mActivity before the dialog can be tapped.
 */
package demo.xieyi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import demo.SplashAdActivity;

public class PrivacyActivity extends Activity {

    /**
     * Static handle to the current instance, read by PrivacyDialog to reach SharedPreferences when
     * the user agrees.
     */
    public static PrivacyActivity mActivity;
    private String SP_PRIVACY = "sp_privacy";
    private String SP_VERSION_CODE = "sp_version_code";
    private long currentVersionCode;
    private long versionCode;
    private boolean isCheckPrivacy = false;
    private static String TAG="shangxinyou";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        SharedPreferences sp = getSharedPreferences("userAgreementResult", MODE_PRIVATE);
        // The same file name and key are written as true by PrivacyDialog's agree handler, so the
        // dialog appears only until the first agreement.
        isCheckPrivacy = sp.getBoolean("userAgreementResult", false);
        Log.d(TAG, "协议："+isCheckPrivacy);
        if (!isCheckPrivacy) {
            showPrivacyDialog(this);
        } else {
            enterGame();
        }

    }


    /**
     * Resolves a resource id by name and type in this app's package at runtime; getIdentifier
     * returns 0 when no such resource exists.
     */
    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    // 弹框
    private void showPrivacyDialog(Context context) {
        final SpannableStringBuilder builder = new SpannableStringBuilder("依据最新的法律法规、监管政策要求，我们更新了用户协议及隐私政策。\n1.我们非常重视您的个人信息和隐私保护，在您使用本产品或服务前，请认真阅读并充分理解《用户服务协议》、《用户隐私政策》、《儿童隐私政策》。\n2.为更好地让您体验部分功能，您可自行选择开启所需的权限。只有经过明示授权才会在为实现功能或服务时使用，不会在功能或服务不需要时通过您授权的权限收集信息。您可以在《申请使用权限》《第三方SDK授权说明》中了解到权限的详细应用说明。\n如点击“同意”，即表示您已充分理解、同意该条款，我们会全力保护您的个人信息安全。\n为方便您的查阅，您也可以在[我的-联系我们]中查找并阅读相关条款。");


        final String title = "用户协议及隐私政策";
        final String confirmBtnText = "同意";
        final SpannableStringBuilder cancelBtnText = new SpannableStringBuilder("不同意并退出APP>>");
        // The first title range is fixed at 75 to 83, which is eight characters, so the text must
        // keep the first bracketed title at that position.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")), 75, 83,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new textClick(0), 75, 83, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Each later title is found by searching for the next "《" from the end of the previous
        // eight-character range. For example, from 83 it finds the second title and spans start to
        // start+8. If none were found, indexOf would return -1 and setSpan would reject the
        // negative range.
        int start = "依据最新的法律法规、监管政策要求，我们更新了用户协议及隐私政策。\n1.我们非常重视您的个人信息和隐私保护，在您使用本产品或服务前，请认真阅读并充分理解《用户服务协议》、《用户隐私政策》、《儿童隐私政策》。\n2.为更好地让您体验部分功能，您可自行选择开启所需的权限。只有经过明示授权才会在为实现功能或服务时使用，不会在功能或服务不需要时通过您授权的权限收集信息。您可以在《申请使用权限》《第三方SDK授权说明》中了解到权限的详细应用说明。\n如点击“同意”，即表示您已充分理解、同意该条款，我们会全力保护您的个人信息安全。\n为方便您的查阅，您也可以在[我的-联系我们]中查找并阅读相关条款。"
                .indexOf("《", 75 + 8);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")), start, start + 8,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new textClick(1), start, start + 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        start = "依据最新的法律法规、监管政策要求，我们更新了用户协议及隐私政策。\n1.我们非常重视您的个人信息和隐私保护，在您使用本产品或服务前，请认真阅读并充分理解《用户服务协议》、《用户隐私政策》、《儿童隐私政策》。\n2.为更好地让您体验部分功能，您可自行选择开启所需的权限。只有经过明示授权才会在为实现功能或服务时使用，不会在功能或服务不需要时通过您授权的权限收集信息。您可以在《申请使用权限》《第三方SDK授权说明》中了解到权限的详细应用说明。\n如点击“同意”，即表示您已充分理解、同意该条款，我们会全力保护您的个人信息安全。\n为方便您的查阅，您也可以在[我的-联系我们]中查找并阅读相关条款。"
                .indexOf("《", start + 8);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")), start, start + 8,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new textClick(2), start, start + 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        start = "依据最新的法律法规、监管政策要求，我们更新了用户协议及隐私政策。\n1.我们非常重视您的个人信息和隐私保护，在您使用本产品或服务前，请认真阅读并充分理解《用户服务协议》、《用户隐私政策》、《儿童隐私政策》。\n2.为更好地让您体验部分功能，您可自行选择开启所需的权限。只有经过明示授权才会在为实现功能或服务时使用，不会在功能或服务不需要时通过您授权的权限收集信息。您可以在《申请使用权限》《第三方SDK授权说明》中了解到权限的详细应用说明。\n如点击“同意”，即表示您已充分理解、同意该条款，我们会全力保护您的个人信息安全。\n为方便您的查阅，您也可以在[我的-联系我们]中查找并阅读相关条款。"
                .indexOf("《", start + 8);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")), start, start + 8,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new textClick(3), start, start + 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The last title, 《第三方SDK授权说明》, is twelve characters long including both brackets, so its
        // range is start to start+12 rather than start+8.
        start = "依据最新的法律法规、监管政策要求，我们更新了用户协议及隐私政策。\n1.我们非常重视您的个人信息和隐私保护，在您使用本产品或服务前，请认真阅读并充分理解《用户服务协议》、《用户隐私政策》、《儿童隐私政策》。\n2.为更好地让您体验部分功能，您可自行选择开启所需的权限。只有经过明示授权才会在为实现功能或服务时使用，不会在功能或服务不需要时通过您授权的权限收集信息。您可以在《申请使用权限》《第三方SDK授权说明》中了解到权限的详细应用说明。\n如点击“同意”，即表示您已充分理解、同意该条款，我们会全力保护您的个人信息安全。\n为方便您的查阅，您也可以在[我的-联系我们]中查找并阅读相关条款。"
                .indexOf("《", start + 8);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")), start, start + 12,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new textClick(4), start, start + 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // "不同意并退出APP>>" is eleven characters long, so 0 to 11 colours the whole cancel label.
        cancelBtnText.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")), 0, 11,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        final PrivacyDialog privacyDialog = new PrivacyDialog(context, title, builder, confirmBtnText, cancelBtnText);
        privacyDialog.show();
        // Without this, the back key or an outside touch could close the dialog without either
        // callback running.
        privacyDialog.setCancelable(false);// 隐私弹框由用户必须点击同意或者是退出APP
        privacyDialog.setClickListener(new PrivacyDialog.ClickInterface() {
            @Override
            public void doConfirm() {
                privacyDialog.dismiss();
                enterGame();
            }

            @Override
            public void doCancel() {
                privacyDialog.dismiss();
                // Exits without writing the flag, so the consent dialog is shown again on the next
                // launch.
                System.exit(0);
            }
        });
    }

    /**
     * Finishing after starting the splash screen removes this activity from the back stack, so
     * back does not return to it.
     */
    public void enterGame() {
        Intent intent = new Intent(PrivacyActivity.this, SplashAdActivity.class);
        startActivity(intent);
        finish();
    }
}
