/*
 * Builds the info screen: it inflates its layout, loads a banner ad, and wires each button to
 * launch an outside activity through an Intent. The mail button sends a message through a chooser,
 * and the web and follow buttons open fixed pages in a browser. The store buttons try the market
 * scheme first and fall back to the web store page. Everything is set up inside onCreateView, so
 * the listeners are attached again each time the view is recreated.
 */
package app.lottery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import talnelor.sclottery.R;

// Program bilgilerini gösteren fragment sınıfı
public class InfoFragment extends Fragment {
    /**
     * These public fields are reassigned on every onCreateView call, so they always point at the
     * buttons of the latest inflated view.
     */
    public Button mailButton,webButton,twitterButton,yukleButton,usaYukleButton,diger;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.act_info, container, false);

        // Reklam ekleme (AdMob)
        AdView adView = rootView.findViewById(R.id.adView);
        // The registered test devices receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("6E4408E3CC98884EEB430D29ACD5FEBB")
                .build();
        // If the layout has no view with this id, findViewById returns null and this call throws.
        adView.loadAd(adRequest);

        // All of these lookups depend on the ids existing in the act_info layout.
        mailButton = rootView.findViewById(R.id.btnInfoMail);
        webButton = rootView.findViewById(R.id.btnInfoWeb);
        twitterButton = rootView.findViewById(R.id.btnInfoTwitter);
        yukleButton = rootView.findViewById(R.id.btnInfoProYukle);
        usaYukleButton = rootView.findViewById(R.id.btnInfoProUsaYukle);
        diger = rootView.findViewById(R.id.btnInfoOtherApps);
        TextView yazarinNotu = rootView.findViewById(R.id.tvYazarinNotu);

        // E-posta gönderme düğmesine tıklama
        mailButton.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mailIntent = new Intent(Intent.ACTION_SEND);
                // This MIME type limits the matching targets to apps that handle mail messages.
                mailIntent.setType("message/rfc822");

                mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"sampledev@mail.example"});
                // The subject comes from the app name resource, so it follows the active locale.
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                mailIntent.putExtra(Intent.EXTRA_TEXT, "Write your opinions");

                try {
                    // The chooser shows the app picker every time, and the catch shows a toast
                    // when no installed app can handle the intent.
                    startActivity(Intent.createChooser(mailIntent, "Mail sending process"));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "No apps can perform this action", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Website edinme düğmesine tıklama
        webButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://sampledev.example"));
                startActivity(browserIntent);
            }
        });

        // Twitter bilgi sayfasını gösterme düğmesine tıklama
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/follow?screen_name=sampledev"));
                startActivity(browserIntent);
            }
        });

        // Pro sürümüne yönlendirme düğmesine tıklama
        yukleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme opens the Play Store app, and when nothing handles it, the
                    // ActivityNotFoundException branch opens the same page over https instead.
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=sampledev.sclotterypro"));
                    startActivity(storeIntent);
                } catch (ActivityNotFoundException e) {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=sampledev.sclotterypro"));
                    startActivity(storeIntent);
                }
            }
        });

        // Opens the developer's store listing, using the same market-first, https-fallback order.
        diger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=sampledev"));
                    startActivity(storeIntent);
                } catch (ActivityNotFoundException e) {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=sampledev"));
                    startActivity(storeIntent);
                }
            }
        });

        // USA Pro sürümüne yönlendirme düğmesine tıklama
        usaYukleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same fallback pattern as the other store buttons, but for a different
                    // package id.
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=sampledev.lottousapro"));
                    startActivity(storeIntent);
                } catch (ActivityNotFoundException e) {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=sampledev.lottousapro"));
                    startActivity(storeIntent);
                }
            }
        });

        // Lets the note text scroll inside its own TextView when it is taller than the view.
        yazarinNotu.setMovementMethod(new ScrollingMovementMethod());
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only defers to the base class, with no state restored or kept here.
        super.onCreate(savedInstanceState);
    }

}
