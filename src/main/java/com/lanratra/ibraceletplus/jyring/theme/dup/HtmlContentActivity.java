/*
 * Shows a titled web page chosen by the "title_name" extra: a user manual from a remote server, or
 * a bundled privacy, agreement or children's-privacy page. Links open inside the same WebView, so
 * its history builds up. The back key and the back icon step back through that history and close
 * the activity only when none is left; ivBefore only steps back.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;

import java.util.Locale;

public class HtmlContentActivity extends BaseActivity {
    @BindView(R.id.wbHelp)
    WebView wbHelp;
    @BindView(R.id.ivBefore)
    ImageView ivBefore;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private String title_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Read before the layout is set; the extras bundle is expected to be present.
        title_name = bundle.getString("title_name");
        setContentView(R.layout.activity_html_content);
        ButterKnife.bind(this);
        init();
    }


    @Override
    public void onBackPressed() {
        backAction();
    }
    private void init() {
        // Looked up by hand and wired only if the layout contains it.
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAction();
                }
            });
        }

        // Loading each clicked URL in this view and returning true keeps navigation inside the
        // WebView, which is what lets backAction walk its history.
        wbHelp.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebView.setWebContentsDebuggingEnabled(true);
        WebSettings webSettings = wbHelp.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // Two-letter language code of the device locale, such as "en".
        String strLanguage=  Locale.getDefault().getLanguage();
        // If title_name matches no case below, the empty string is loaded.
        String url="";

        if ("user_manual".equalsIgnoreCase(title_name)) {
            tvTitle.setText(R.string.user_manual);
            String productNameCode = "ring";
            // A 12-character nickname supplies its first 8 characters as the product code, so
            // "ABCDEFGH1234" gives "ABCDEFGH". Any other nickname, or no device, keeps "ring".
            if (bleDeviceItem != null && bleDeviceItem.getNickname().length() == 12) {
                productNameCode = bleDeviceItem.getNickname().substring(0, 8);
            }
            // The host comes from the jyring.server system property, with a built-in default. With
            // the default code and English the path ends in "an_ring_en1".
            url = String.format("http://%s/docs/jring/an_%s_%s1" , System.getProperty("jyring.server", "download.vendor.example:8181"), productNameCode, strLanguage);
        } else if ("user_privacy".equalsIgnoreCase(title_name)) {
            tvTitle.setText(R.string.user_privacy);
            // Only zh and en pages are bundled, so any other language falls back to en; for
            // example, "fr" loads web/en/privacy.html.
            if(!"zh".equalsIgnoreCase(strLanguage)) {
                strLanguage = "en";
            }
            url = String.format("file:///android_asset/web/%s/privacy.html", strLanguage);

        } else if ("user_agreement".equalsIgnoreCase(title_name)) {
            tvTitle.setText(R.string.user_agreement);
            if(!"zh".equalsIgnoreCase(strLanguage)) {
                strLanguage = "en";
            }
            url = String.format("file:///android_asset/web/%s/agreement.html", strLanguage);
        } else if ("user_privacy_children".equalsIgnoreCase(title_name)) {
            tvTitle.setText(R.string.user_privacy_children);
            if(!"zh".equalsIgnoreCase(strLanguage)) {
                strLanguage = "en";
            }
            url = String.format("file:///android_asset/web/%s/privacy_children.html", strLanguage);
        }
        wbHelp.loadUrl(url);
    }

    private void backAction(){
        // Stepping back in history comes first, so the activity finishes only from the first page.
        if (wbHelp.canGoBack()) {
            wbHelp.goBack();
        } else {
            finish();
        }
    }

    @OnClick(R.id.ivBefore)
    public void onIvBeforeClicked() {
        // Unlike backAction, this never closes the activity; with no history it does nothing.
        wbHelp.goBack();
    }
}
