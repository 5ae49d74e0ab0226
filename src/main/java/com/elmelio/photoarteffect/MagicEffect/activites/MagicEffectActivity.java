/*
 * Hosts the magic effect editing screen: onCreate records the display size and places a
 * ResultFragment in MainContainer. While ResultFragment is showing, back reads its static Counter
 * to close the open panel, or, at 0, asks for confirmation and returns to MainActivity. When any
 * other fragment is in the container, back falls through to the default behaviour. The activity
 * instance and three bitmaps are exposed as public static fields.
 */
package com.elmelio.photoarteffect.MagicEffect.activites;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elmelio.photoarteffect.MagicEffect.fragments.ResultFragment;
import com.elmelio.photoarteffect.R;
import com.elmelio.photoarteffect.activities.MainActivity;

public class MagicEffectActivity extends FragmentActivity {
    /**
     * Whole-display pixel size captured in onCreate; private, so only this class can read it.
     */
    private static int w;
    private static int h;

    Display display;

    /**
     * These bitmaps start as null and are not assigned anywhere in this class.
     */
    public static Bitmap bmpBlend = null;
    public static Bitmap bmpOverlay = null;
    public static Bitmap bmpSnow = null;

    ResultFragment mainFragment;
    FragmentManager fragmentManager;

    /**
     * Set to the newly created instance in onCreate.
     */
    public static FragmentActivity activity;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        activity = this;
        // Display.getWidth and getHeight give the default display's size in pixels.
        display = getWindowManager().getDefaultDisplay();
        w = display.getWidth();
        h = display.getHeight();

        mainFragment = new ResultFragment();
        fragmentManager = getSupportFragmentManager();

        // Not added to the back stack, so back cannot pop ResultFragment off; leaving goes through
        // the confirmation dialog instead.
        fragmentManager.beginTransaction().replace(R.id.MainContainer, mainFragment).commit();

    }


    public void onBackPressed() {

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.MainContainer);

        if (currentFragment instanceof ResultFragment) {

            // Counter tracks the open panel: 1 snow list, 2 blend list, 3 overlay list, 5 padding
            // panel. Each returns to a menu with Counter 0. Any other nonzero value only resets
            // the icon.
            if (ResultFragment.Counter != 0) {
                ResultFragment.imgButtonImage.setImageResource(R.drawable.ic_next);

                if (ResultFragment.Counter == 1) {
                    // The snow and blend panels also hide fragment_padding on the way out.
                    ResultFragment.fragment_padding.setVisibility(View.GONE);
                    ResultFragment.flyOut(ResultFragment.snow_List, ResultFragment.MainMenuContainer);
                    ResultFragment.Counter = 0;
                } else if (ResultFragment.Counter == 2) {
                    ResultFragment.fragment_padding.setVisibility(View.GONE);
                    ResultFragment.flyOut(ResultFragment.blendList, ResultFragment.MainMenuContainer);
                    ResultFragment.Counter = 0;
                } else if (ResultFragment.Counter == 3) {
                    ResultFragment.flyOut(ResultFragment.Overlay_RecyclerView, ResultFragment.MainMenuContainer);
                    ResultFragment.Counter = 0;
                } else if (ResultFragment.Counter == 5) {
                    // The padding panel returns to Main_Menu, whereas Counter values 1 to 3 return
                    // to MainMenuContainer.
                    ResultFragment.flyOut(ResultFragment.fragment_padding, ResultFragment.Main_Menu);
                    ResultFragment.Counter = 0;
                }
            } else {
                // Unlike the lens flare screen, confirming clears no fragment data before
                // finishing.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                finish();
                                startActivity(new Intent(MagicEffectActivity.this, MainActivity.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }
                        })
                        .show();
            }

        } else {
            // Fragments other than ResultFragment get the platform's default back handling.
            super.onBackPressed();
        }

    }


    /**
     * The Uri is passed as the intent's data.
     */
    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, MagicEffectActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }


}
