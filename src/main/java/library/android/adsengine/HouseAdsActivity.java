/*
 * Shows the configured house ad as a full-screen image loaded with Glide. Tapping the image opens
 * the advertised app's store listing, and the close icon finishes the activity. It finishes at
 * once if AdsConfiguration holds no parsed house ad.
 */
package library.android.adsengine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import library.android.adsengine.model.HouseAdsEntity;

public class HouseAdsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the slide animations to the transition into this screen.
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);

        setContentView(R.layout.activity_house_ads);
        ImageView closeButton = (ImageView)findViewById(R.id.iv_close);
        ImageView adImage = (ImageView)findViewById(R.id.iv_adsImage);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final HouseAdsEntity houseAdsEntity = AdsConfiguration.getInstance().getJsonHouseAds();
        if(houseAdsEntity == null){
            finish();
            return;
        }

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInPlayStore(houseAdsEntity.getAdsPackageName());
            }
        });


        // SOURCE caching keeps the original downloaded image on disk, so showing the house ad
        // again need not download it again.
        Glide.with(this)
                .load(houseAdsEntity.getAdsImage())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(adImage);


    }

    private void openInPlayStore(String adsPackageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adsPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + adsPackageName)));
        }
    }
}
