/*
 * Hosts the lens flare editing screen: onCreate puts a LenseFlareFragment into MainContainer, and
 * back presses are routed by which fragment is currently there. While LenseFilterFragment is
 * showing, its static Counter names the open panel, and back slides that panel out and brings its
 * parent menu back. With no panel open, or from LenseFlareFragment, back asks for confirmation
 * before clearing the flare data and returning to MainActivity. startWithUri launches this screen
 * with an image Uri as the intent data.
 */
package com.elmelio.photoarteffect.LenseFlare.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elmelio.photoarteffect.LenseFlare.fragments.LenseFilterFragment;
import com.elmelio.photoarteffect.LenseFlare.fragments.LenseFlareFragment;
import com.elmelio.photoarteffect.R;
import com.elmelio.photoarteffect.activities.MainActivity;

public class LenseFlareActivity extends AppCompatActivity {
    /**
     * Assigned the newly created instance in onCreate; nothing in this class clears it.
     */
    public static AppCompatActivity activity;

    public static Bitmap bmpBlend = null;

    /**
     * super.onBackPressed is never called, so back never pops the fragment back stack here, and a
     * fragment of any other type ignores the press entirely.
     */
    public void onBackPressed() {

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.MainContainer);

        // In the flare fragment, back always goes through the confirmation dialog; "No" only
        // closes the dialog.
        if (currentFragment instanceof LenseFlareFragment) {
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
                            // Clears LenseFlareFragment's static data, closes this activity and
                            // opens MainActivity with a slide-in animation.
                            LenseFlareFragment.clearData();
                            sweetAlertDialog.dismiss();
                            finish();
                            startActivity(new Intent(LenseFlareActivity.this, MainActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    })
                    .show();

        } else if (currentFragment instanceof LenseFilterFragment) {

            // Any exception thrown inside, such as from a panel view that is still null, is
            // swallowed, so the back press silently does nothing.
            try {
                // A nonzero Counter means a panel is open. The icon is reset to ic_next first;
                // cases 7 and 8 then replace it with ic_true.
                if (LenseFilterFragment.Counter != 0) {
                    LenseFilterFragment.imgButtonImage.setImageResource(R.drawable.ic_next);

                    // Counter 1 slides curveList out and shows MainMenu; cases 2 to 5 slide their
                    // panel out and return to LL_MainMenu, each setting Counter to 0. Any other
                    // nonzero value, such as 6, only resets the icon and leaves Counter as it is.
                    switch (LenseFilterFragment.Counter) {
                        case 1:
                            LenseFilterFragment.flyOut(LenseFilterFragment.curveList, LenseFilterFragment.MainMenu);
                            LenseFilterFragment.Counter = 0;
                            break;
                        case 2:
                            LenseFilterFragment.flyOut(LenseFilterFragment.fragment_Blur, LenseFilterFragment.LL_MainMenu);
                            LenseFilterFragment.Counter = 0;
                            break;
                        case 3:
                            LenseFilterFragment.flyOut(LenseFilterFragment.Sticker_recycler_view, LenseFilterFragment.LL_MainMenu);
                            LenseFilterFragment.Counter = 0;
                            break;
                        case 4:
                            LenseFilterFragment.flyOut(LenseFilterFragment.Abc_recycler_view, LenseFilterFragment.LL_MainMenu);
                            LenseFilterFragment.Counter = 0;
                            break;
                        case 5:
                            LenseFilterFragment.flyOut(LenseFilterFragment.LL_TextMainLayout, LenseFilterFragment.LL_MainMenu);
                            LenseFilterFragment.Counter = 0;
                            break;
                        // Cases 7 and 8 are sub-panels of the text panel, so they return to
                        // LL_TextMainLayout and set Counter to 5. From case 7, a second back press
                        // closes the text panel through case 5, and a third reaches the dialog.
                        case 7:
                            LenseFilterFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                            LenseFilterFragment.flyOut(LenseFilterFragment.fragment_Blur, LenseFilterFragment.LL_TextMainLayout);
                            LenseFilterFragment.Counter = 5;
                            break;
                        case 8:
                            LenseFilterFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                            LenseFilterFragment.flyOut(LenseFilterFragment.Fonts_recycler_view, LenseFilterFragment.LL_TextMainLayout);
                            LenseFilterFragment.Counter = 5;
                            break;
                    }
                } else {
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
                                    // Same confirm path as the flare fragment: clear the data,
                                    // leave, and open MainActivity.
                                    LenseFlareFragment.clearData();
                                    sweetAlertDialog.dismiss();
                                    finish();
                                    startActivity(new Intent(LenseFlareActivity.this, MainActivity.class));
                                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            })
                            .show();
                }
            } catch (Exception e) {
            }
        }


    }

    /**
     * The Uri travels as the intent's data.
     */
    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, LenseFlareActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same activity_main2 layout as MagicEffectActivity; MainContainer is the slot
        // that onBackPressed inspects.
        setContentView(R.layout.activity_main2);
        activity = this;

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final LenseFlareFragment lenseFlareFragment = new LenseFlareFragment();

        // The transaction is added to the back stack, but because onBackPressed never calls super,
        // back presses here never pop it.
        fragmentManager.beginTransaction().replace(R.id.MainContainer, lenseFlareFragment).addToBackStack(null).commit();
    }
}
