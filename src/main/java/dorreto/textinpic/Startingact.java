/*
 * Offers four image buttons: one opens MainActivity, one opens SaveImageGallary, and two open
 * app-store pages. From API level M, both open actions first check storage permissions and request
 * them when neither read nor write is granted. An interstitial is loaded in onCreate; when it is
 * ready, the open-main action shows it, and MainActivity is started from the ad's close callback
 * instead.
 */
package dorreto.textinpic;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Startingact extends AppCompatActivity {
    ImageView startButton,rateButton,moreButton,albumButton;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;
    /**
     * MainActivity is started here when no ad is ready; otherwise the ad is shown and onAdClosed
     * starts MainActivity once the ad closes.
     */
    private void openMainOrAd()
    {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }

    }
    /**
     * Each close starts MainActivity and loads the next ad; each failed load retries at once, with
     * no limit on attempts.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                interstitialAd.loadAd(adRequest);
            }

        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    /**
     * The annotation has no effect at run time; requestPermissions is reached only inside the
     * SDK_INT check against M.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        loadInterstitialAd();
        startButton=findViewById(R.id.start);
        rateButton=findViewById(R.id.rate);
        moreButton=findViewById(R.id.more);
        albumButton=findViewById(R.id.album);


        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blinkanimation);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean writePermissionOk;
                boolean readPermissionOk;

                    // Below M, storage permissions are granted at install time, so the action goes
                    // ahead directly. From M on, a request is made only when both are denied; if
                    // either one is granted the action goes ahead, and after a request this tap
                    // ends without opening anything.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                        readPermissionOk = ContextCompat.checkSelfPermission(Startingact.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        writePermissionOk = ContextCompat.checkSelfPermission(Startingact.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        if (!writePermissionOk && !readPermissionOk) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);

                        } else {
                            openMainOrAd();
                        }
                    } else {
                        openMainOrAd();
                    }



            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean writePermissionOk;
                boolean readPermissionOk;

                    // Same permission rule as the start button; when the rule allows it,
                    // SaveImageGallary opens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                        readPermissionOk = ContextCompat.checkSelfPermission(Startingact.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        writePermissionOk = ContextCompat.checkSelfPermission(Startingact.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        if (!writePermissionOk && !readPermissionOk) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);

                        } else {
                            Intent intent = new Intent(Startingact.this, SaveImageGallary.class);
                            startActivity(intent);
                        }
                    } else {

                        Intent intent = new Intent(Startingact.this, SaveImageGallary.class);
                        startActivity(intent);
                    }

            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme is resolved by an installed store app; if none handles it,
                // startActivity throws ActivityNotFoundException and a toast is shown.
                Uri uri = Uri.parse("market://search?q=pub:Example Studio");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY finishes the store screen once the user leaves it; NEW_DOCUMENT with
                // MULTIPLE_TASK gives it a new task on each tap.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Startingact.this, "No app store installed.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing for this app's own package name, with the same flags and
                // missing-store fallback as the button above.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Startingact.this, "No app store installed.", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }


}
