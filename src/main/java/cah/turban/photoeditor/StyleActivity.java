/*
 * Lets the user place image stickers on a cropped photo, then passes the composed picture on.
 * Three bottom buttons each choose an asset folder under the app's files directory, and loadAssets
 * fills a horizontal list from it. Tapping a list item decodes that file into a sticker on the
 * StickerView. Selecting a sticker shows an alpha slider and a menu item that opens a colour
 * palette, which tints the current sticker. The crop menu item captures the frame into a static
 * bitmap and starts EditorActivity, while back and home return to CropPhotoActivity and first ask
 * for confirmation once hasEdits is set.
 */
package cah.turban.photoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cah.turban.photoeditor.StickerView.ColorableSticker;
import cah.turban.photoeditor.StickerView.DeleteIconEvent;
import cah.turban.photoeditor.StickerView.DrawableSticker;
import cah.turban.photoeditor.StickerView.FlipIconEvent;
import cah.turban.photoeditor.StickerView.Sticker;
import cah.turban.photoeditor.StickerView.StickerIcon;
import cah.turban.photoeditor.StickerView.StickerView;
import cah.turban.photoeditor.StickerView.ZoomIconEvent;
import cah.turban.photoeditor.UtilsClasses.AssetAdapter;
import cah.turban.photoeditor.UtilsClasses.LinkSpan;
import cah.turban.photoeditor.UtilsClasses.RecyclerItemClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles clicks for the three bottom buttons; other views are wired with their own listeners in
 * onCreate and setupViews.
 */
public class StyleActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the folder name most recently passed to loadAssets in eyeball mode; it is set to ""
     * and then to "eyeball" by that button.
     */
    public static String selectedEyeballAsset;
    public static String selectedGogglesAsset;
    /**
     * Holds the list position last tapped, or -1 after onCreate or any category switch; being
     * static, it is shared by every instance of this screen.
     */
    public static int selectedIndex = -1;
    public int selectedColorIndex = -1;
    /**
     * Written only by cropAndReturn; being static, it keeps the last capture until the next
     * capture overwrites it.
     */
    static Bitmap resultBitmap;
    /**
     * Set by any category button and by Continue in the discard dialog, and cleared whenever the
     * screen is left; back and home ask for confirmation only while it is true.
     */
    private static boolean hasEdits = false;
    /**
     * Paths the asset list shows; loadAssets appends to it, so each category button replaces it
     * with a new list first.
     */
    List<String> assetPaths = new ArrayList<>();
    List<String> eyeballAssetPaths = new ArrayList<>();
    List<Integer> colors = new ArrayList<>();
    List<String> colorStrings = new ArrayList<>();
    /**
     * Palette position drawn with the selected border; -1 means no colour has been picked yet.
     */
    int selectedColorPosition = -1;
    RecyclerView assetsRecycler, colorRecycler;
    /**
     * Both are true only after the eyeball button. flipNewSticker makes new stickers start
     * mirrored, and eyeballMode makes a tap read eyeballAssetPaths instead of assetPaths.
     */
    boolean flipNewSticker = false, eyeballMode = false;
    AssetAdapter assetAdapter;
    ColorAdapter colorAdapter;
    private LinearLayout seekBarContainer, colorContainer, assetsContainer;
    private SeekBar alphaSeekBar;
    StickerView stickerView;
    private RelativeLayout frameLayout, recyclerContainer;
    private ImageView photoView, capButton, eyeballButton, gogglesButton,
            closeAssetsButton, closeColorButton, closeSeekBarButton;
    Menu optionsMenu;
    SpannableString titleText;
    private AlertDialog.Builder alertBuilder;
    private AdView adView;

    /**
     * Builds a new AssetAdapter over assetPaths each call and sets it on the list, so later
     * notifyDataSetChanged calls reach this adapter. A missing folder makes listFiles return null,
     * which leaves the list empty rather than failing. Any exception is printed and swallowed,
     * leaving the previous adapter in place.
     */
    private void loadAssets(String folder) {
        try {
            if (eyeballMode) {
                eyeballAssetPaths = new ArrayList<>();
                // In eyeball mode the thumbnails from eye_thumb fill assetPaths, which the list
                // shows, while the full images from the requested folder fill eyeballAssetPaths,
                // which a tap reads. A tap at position n adds eyeballAssetPaths[n]; both lists are
                // sorted by name, so a thumbnail and its full image share an index.
                File thumbFiles[] = new File(getFilesDir() + "/capeyeglassdata/eye_thumb"
                ).listFiles();
                if (thumbFiles != null) {
                    Arrays.sort(thumbFiles);
                    for (int i = 0; i < thumbFiles.length; i++) {
                        assetPaths.add(thumbFiles[i].getAbsolutePath());
                    }
                }
                File eyeballFiles[] = new File(getFilesDir() + "/capeyeglassdata/" + folder
                ).listFiles();
                if (eyeballFiles != null) {
                    Arrays.sort(eyeballFiles);
                    for (int i = 0; i < eyeballFiles.length; i++) {
                        eyeballAssetPaths.add(eyeballFiles[i].getAbsolutePath());
                    }
                }
            } else {
                // Files are added in whatever order listFiles returns, since in this mode the
                // shown paths and the tapped paths are the same list.
                File files[] = new File(getFilesDir() + "/capeyeglassdata/" + folder).listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        assetPaths.add(files[i].getAbsolutePath());
                    }
                }
            }
            assetAdapter = new AssetAdapter(StyleActivity.this, assetPaths);
            assetsRecycler.setAdapter(assetAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after onCreate has assigned stickerView and colorRecycler, because both are used
     * here unchecked; onCreate calls it as its last step.
     */
    private void setupViews() {

        frameLayout = findViewById(R.id.frame_imageview);
        eyeballButton = findViewById(R.id.bottomimg_eyeball);
        eyeballButton.setOnClickListener(this);

        alphaSeekBar = findViewById(R.id.seekbar_size);
        // The slider spans 0 to 255 and starts at full, so its progress can be written straight
        // into a sticker's alpha.
        alphaSeekBar.setMax(255);
        alphaSeekBar.setProgress(255);
        photoView = findViewById(R.id.userImageview);

        // Starts with no sticker selected, so the slider and colour controls stay hidden until one
        // is picked.
        stickerView.clearSelection();
        stickerView.refresh();

        closeAssetsButton = findViewById(R.id.img_close_recycle);
        assetsContainer = findViewById(R.id.linear_assetsRecycler);
        // Closing the list also clears the pressed images on all three buttons and puts back a
        // plain "Style" title.
        closeAssetsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportActionBar().setTitle("Style");
                assetsContainer.setVisibility(View.GONE);
                eyeballButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
                capButton.setImageResource(R.drawable.cap_unpresed);
                gogglesButton.setImageResource(R.drawable.goggles_unpresed);
            }
        });

        // Tapping the photo outside any sticker deselects the current sticker and hides its
        // slider, palette and colour menu item; with no stickers, only the panels are hidden.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerView.getStickerCount() > 0) {
                    if (StickerView.getCurrentSticker() != null) {
                        stickerView.clearSelection();
                        seekBarContainer.setVisibility(View.INVISIBLE);
                        colorContainer.setVisibility(View.GONE);
                        optionsMenu.findItem(R.id.save_colormenu).setVisible(false);
                    }
                } else {
                    colorContainer.setVisibility(View.GONE);
                    seekBarContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Assigned after the photo listener above refers to it, which works because that listener
        // runs only on a later tap.
        seekBarContainer = findViewById(R.id.linear_seekbar);
        seekBarContainer.setVisibility(View.INVISIBLE);
        colorContainer = findViewById(R.id.linear_colorLietRecycler);
        colorRecycler.setVisibility(View.INVISIBLE);
        closeColorButton = findViewById(R.id.img_close_colorrecycle);
        closeColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assetsContainer.setVisibility(View.INVISIBLE);
                colorContainer.setVisibility(View.INVISIBLE);
            }
        });
        closeSeekBarButton = findViewById(R.id.img_close_seekbar);
        closeSeekBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assetsContainer.setVisibility(View.INVISIBLE);
                colorContainer.setVisibility(View.INVISIBLE);
                seekBarContainer.setVisibility(View.INVISIBLE);
            }
        });
        // Shows the bitmap CropPhotoActivity left in its static field; if that is null, the image
        // view keeps whatever the layout gives it.
        if (CropPhotoActivity.croppedBitmap != null) {
            photoView.setImageBitmap(CropPhotoActivity.croppedBitmap);
        }
        // Progress is passed unchanged as the current sticker's alpha, e.g. 128 for about half
        // opacity, then the view is redrawn.
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (stickerView != null) {
                    StickerView.getCurrentSticker().setAlpha(progress);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Rebuilds the 24-colour palette each time it opens; clearing first stops repeat openings from
     * adding duplicates.
     */
    private void showColorPicker() {
        assetsContainer.setVisibility(View.INVISIBLE);
        colorContainer.setVisibility(View.VISIBLE);

        colors.clear();
        colors.add(getResources().getColor(R.color.color15));
        colors.add(getResources().getColor(R.color.color17));
        colors.add(getResources().getColor(R.color.color19));
        colors.add(getResources().getColor(R.color.color20));
        colors.add(getResources().getColor(R.color.color21));

        colors.add(getResources().getColor(R.color.color5));
        colors.add(getResources().getColor(R.color.color7));
        colors.add(getResources().getColor(R.color.color9));
        colors.add(getResources().getColor(R.color.color10));

        colors.add(getResources().getColor(R.color.color22));
        colors.add(getResources().getColor(R.color.color23));
        colors.add(getResources().getColor(R.color.color25));

        colors.add(getResources().getColor(R.color.color1));
        colors.add(getResources().getColor(R.color.color26));
        colors.add(getResources().getColor(R.color.color11));
        colors.add(getResources().getColor(R.color.color27));

        colors.add(getResources().getColor(R.color.color28));
        colors.add(getResources().getColor(R.color.color3));
        colors.add(getResources().getColor(R.color.color13));
        colors.add(getResources().getColor(R.color.color18));
        colors.add(getResources().getColor(R.color.color24));
        colors.add(getResources().getColor(R.color.color16));
        colors.add(getResources().getColor(R.color.color8));
        colors.add(getResources().getColor(R.color.color2));

        colorStrings.add(String.valueOf(colors));

        // A new adapter over the same colors list is set each time, so its highlight comes from
        // selectedColorPosition, which survives between openings.
        colorAdapter = new ColorAdapter(StyleActivity.this, colors);
        colorRecycler.setAdapter(colorAdapter);
        assetAdapter.notifyDataSetChanged();
    }

    /**
     * Callers clear the sticker selection first, so no sticker is selected when the frame is
     * captured.
     */
    private void cropAndReturn() {
        frameLayout.setDrawingCacheEnabled(true);
        // The frame is rendered through its drawing cache, which is enabled only for this capture
        // and disabled again right after.
        // The capture is handed to EditorActivity through this static field rather than through
        // the intent.
        resultBitmap = Bitmap.createBitmap(frameLayout.getDrawingCache());
        frameLayout.setDrawingCacheEnabled(false);
        // Cleared so that a later return to this screen does not prompt to discard edits already
        // passed on.
        hasEdits = false;
        startActivity(new Intent(this, EditorActivity.class));
        // finish removes this screen, so back from the editor does not come here.
        finish();
    }

    /**
     * Reuses the single builder made in onCreate. The dialog cannot be cancelled, so the user must
     * pick one of the two buttons.
     */
    protected void confirmDiscard() {
        alertBuilder.setMessage("Do you want to discard changes?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hasEdits = false;
                        // Yes mirrors the no-edits path of onBackPressed: it returns to
                        // CropPhotoActivity with CLEAR_TOP and NEW_TASK, reports RESULT_CANCELED
                        // and finishes.
                        Intent intent = new Intent(StyleActivity.this, CropPhotoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .setNegativeButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continue leaves hasEdits true, so the next back press asks again.
                        hasEdits = true;
                        alertBuilder.create().dismiss();
                    }
                });
        alertBuilder.create().show();
    }

    /**
     * Leaves at once when nothing has been edited; otherwise it goes through confirmDiscard. The
     * home button in onOptionsItemSelected follows the same rule.
     */
    @Override
    public void onBackPressed() {
        if (!hasEdits) {
            Intent intent = new Intent(this, CropPhotoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            hasEdits = false;
            setResult(RESULT_CANCELED);
            finish();
        } else {
            confirmDiscard();
        }
    }

    /**
     * The three branches follow one pattern: reset the panels and mode flags, replace assetPaths,
     * set the title and pressed images, load a folder and show the list. The default case returns
     * early, so recyclerContainer is shown only for these buttons.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottomimg_cap:
                eyeballMode = false;
                flipNewSticker = false;
                seekBarContainer.setVisibility(View.GONE);
                colorContainer.setVisibility(View.GONE);
                hasEdits = true;
                selectedColorIndex = -1;
                // assetPaths is never null here, so it is always replaced; without this,
                // loadAssets would append the new folder after the old entries.
                if (assetPaths != null) {
                    selectedGogglesAsset = "";
                    assetPaths = new ArrayList<>();
                }
                selectedIndex = -1;
                getSupportActionBar().setTitle("Sunglasses ");
                capButton.setImageResource(R.drawable.cap_presed);
                eyeballButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
                gogglesButton.setImageResource(R.drawable.goggles_unpresed);
                // The folder name is written after the reset to "" above, and it is the value
                // passed on to loadAssets.
                selectedGogglesAsset = "Eyeliner";
                loadAssets(selectedGogglesAsset);

                assetsContainer.setVisibility(View.VISIBLE);
                assetsRecycler.setVisibility(View.VISIBLE);
                closeAssetsButton.setVisibility(View.VISIBLE);
                assetAdapter.notifyDataSetChanged();
                break;
            case R.id.bottomimg_eyeball:
                eyeballMode = true;
                // Only this branch turns on flipNewSticker, so stickers from the eyeball folder
                // start flipped horizontally.
                flipNewSticker = true;
                seekBarContainer.setVisibility(View.GONE);
                colorContainer.setVisibility(View.GONE);
                if (assetPaths != null) {
                    selectedEyeballAsset = "";
                    assetPaths = new ArrayList<>();
                }
                getSupportActionBar().setTitle("Turban");
                eyeballButton.setImageResource(R.drawable.bottom_eyeball_presed);
                capButton.setImageResource(R.drawable.cap_unpresed);
                gogglesButton.setImageResource(R.drawable.goggles_unpresed);
                hasEdits = true;
                selectedIndex = -1;
                selectedEyeballAsset = "eyeball";
                // Its list pairs thumbnails with full images by index, as loadAssets sets them out
                // for eyeball mode.
                loadAssets(selectedEyeballAsset);
                assetsContainer.setVisibility(View.VISIBLE);
                assetsRecycler.setVisibility(View.VISIBLE);
                closeAssetsButton.setVisibility(View.VISIBLE);
                break;
            case R.id.bottomimg_goggles:
                eyeballMode = false;
                flipNewSticker = false;
                seekBarContainer.setVisibility(View.GONE);
                colorContainer.setVisibility(View.GONE);
                hasEdits = true;
                selectedColorIndex = -1;
                if (assetPaths != null) {
                    selectedGogglesAsset = "";
                    assetPaths = new ArrayList<>();
                }
                getSupportActionBar().setTitle("Beard");
                gogglesButton.setImageResource(R.drawable.goggles_presed);
                eyeballButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
                capButton.setImageResource(R.drawable.cap_unpresed);
                selectedGogglesAsset = "goggles";
                selectedIndex = -1;
                loadAssets(selectedGogglesAsset);
                assetsContainer.setVisibility(View.VISIBLE);
                assetsRecycler.setVisibility(View.VISIBLE);
                closeAssetsButton.setVisibility(View.VISIBLE);

                assetAdapter.notifyDataSetChanged();
                break;
            default:
                return;
        }
        recyclerContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Order matters: the views and stickerView are found and the sticker listeners are set up
     * before setupViews, which uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);
        MobileAds.initialize(this, getString(R.string.app_id));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        titleText = new SpannableString("Style");
        // The span covers the whole title; this styled text is put back when a sticker is
        // unselected, while the category buttons set plain strings.
        titleText.setSpan(new LinkSpan(this, MainActivity.fontName), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(titleText);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        alertBuilder = new AlertDialog.Builder(this);
        capButton = findViewById(R.id.bottomimg_cap);
        capButton.setOnClickListener(this);
        gogglesButton = findViewById(R.id.bottomimg_goggles);
        gogglesButton.setOnClickListener(this);
        colorRecycler = findViewById(R.id.color_list_recycler);
        colorRecycler.setVisibility(View.INVISIBLE);
        assetsRecycler = findViewById(R.id.assets_list);
        assetsRecycler.setVisibility(View.INVISIBLE);
        stickerView = findViewById(R.id.sticker_view);
        recyclerContainer = findViewById(R.id.Relative_recycler);
        selectedIndex = -1;
        assetsRecycler.setHasFixedSize(false);
        assetsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.setHasFixedSize(false);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Three handle icons are given to the sticker view, bound to delete, zoom and flip events.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_close), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_zoom), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_flip), 1);
        flipIcon.setIconEvent(new FlipIconEvent());
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(new StickerView.StickerListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                // If the slider was below 255, this setProgress fires the change listener, which
                // writes 255 into the current sticker's alpha.
                alphaSeekBar.setProgress(255);
            }

            @Override
            public void onStickerClicked(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {

            }

            @Override
            public void onStickerDragged(Sticker sticker) {

            }

            @Override
            public void onStickerZoomed(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                stickerView.notifyChanged();
            }

            // Switches the bottom area from the asset list to the alpha slider and shows the
            // colour menu item, which needs optionsMenu from onCreateOptionsMenu.
            @Override
            public void onStickerSelected(Sticker sticker) {
                assetsRecycler.setVisibility(View.INVISIBLE);
                seekBarContainer.setVisibility(View.VISIBLE);
                alphaSeekBar.setVisibility(View.VISIBLE);
                closeAssetsButton.setVisibility(View.INVISIBLE);
                colorRecycler.setVisibility(View.INVISIBLE);
                closeColorButton.setVisibility(View.INVISIBLE);
                assetsContainer.setVisibility(View.INVISIBLE);
                optionsMenu.findItem(R.id.save_colormenu).setVisible(true);

                // An alpha of 0 is shown as fully opaque
                int a = StickerView.getCurrentSticker().getAlpha();
                if (a == 0) a = 255;
                // Setting the slider fires its listener, which writes the value back, so a sticker
                // read as 0 is stored as 255.
                alphaSeekBar.setProgress(a);

                // Any ColorableSticker is set to red when selected and then replaced in the view
                // so the new colour is drawn.
                if (sticker instanceof ColorableSticker) {
                    ColorableSticker colorableSticker = (ColorableSticker) sticker;
                    colorableSticker.setColor(Color.RED);

                    stickerView.replaceSticker(sticker);
                    stickerView.invalidate();
                }
                stickerView.notifyChanged();
            }

            // Reverses the selection layout, hides the colour menu item and restores the styled
            // title.
            @Override
            public void onStickerUnselected(Sticker sticker) {
                assetsRecycler.setVisibility(View.VISIBLE);
                seekBarContainer.setVisibility(View.INVISIBLE);
                alphaSeekBar.setVisibility(View.INVISIBLE);
                closeAssetsButton.setVisibility(View.INVISIBLE);
                colorRecycler.setVisibility(View.INVISIBLE);
                closeColorButton.setVisibility(View.INVISIBLE);
                assetsContainer.setVisibility(View.INVISIBLE);
                optionsMenu.findItem(R.id.save_colormenu).setVisible(false);
                getSupportActionBar().setTitle(titleText);
            }
        });

        // A tap decodes the full file behind that position into a sticker. In eyeball mode the
        // path comes from eyeballAssetPaths at the same index as the thumbnail shown.
        assetsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), assetsRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    String path;
                    Bitmap image;
                    BitmapDrawable drawable;
                    if (eyeballMode)
                        path = eyeballAssetPaths.get(position);
                    else
                        path = assetPaths.get(position);
                    // decodeFile gives null for files it cannot decode, and then no sticker is
                    // added.
                    image = BitmapFactory.decodeFile(path);

                    if (image != null) {
                        assetsRecycler.setHasFixedSize(true);
                        drawable = new BitmapDrawable(image);
                        Sticker sticker = new DrawableSticker(drawable);

                        if (flipNewSticker) {
                            sticker.setFlippedHorizontally(true);
                        } else {
                            sticker.setFlippedHorizontally(false);
                        }
                        stickerView.addSticker(sticker);
                        // Deselects the new sticker so the asset list stays open for more picks
                        // instead of switching to the slider layout.
                        stickerView.clearSelection();
                        assetAdapter.notifyDataSetChanged();
                        assetsRecycler.setVisibility(View.VISIBLE);
                        seekBarContainer.setVisibility(View.GONE);
                        alphaSeekBar.setVisibility(View.INVISIBLE);
                        closeAssetsButton.setVisibility(View.VISIBLE);
                        colorRecycler.setVisibility(View.INVISIBLE);
                        closeColorButton.setVisibility(View.INVISIBLE);
                        assetsContainer.setVisibility(View.VISIBLE);
                        optionsMenu.findItem(R.id.save_colormenu).setVisible(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set outside the try, so the position is recorded even when no sticker was added.
                selectedIndex = position;
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        setupViews();
    }

    /**
     * Keeps the menu for the listeners that toggle save_colormenu. That item stays hidden until a
     * sticker is selected, and the rotate item is not used on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.crop_image_menu, optionsMenu);
        optionsMenu.findItem(R.id.save_colormenu).setVisible(false);
        optionsMenu.findItem(R.id.save_rotateImage).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.crop_image_menu_crop) {
            stickerView.clearSelection();
            cropAndReturn();
            return true;
        } else if (item.getItemId() == R.id.save_colormenu) {
            assetsContainer.setVisibility(View.INVISIBLE);
            colorRecycler.setVisibility(View.VISIBLE);
            seekBarContainer.setVisibility(View.INVISIBLE);
            closeColorButton.setVisibility(View.VISIBLE);
            showColorPicker();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            if (!hasEdits) {
                Intent intent = new Intent(this, CropPhotoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                hasEdits = false;
                setResult(RESULT_CANCELED);
                finish();
            } else {
                confirmDiscard();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Draws the palette and applies a tapped colour to the sticker. Highlight and tint use the
     * activity's selectedColorPosition and stickerView.
     */
    private class ColorAdapter extends RecyclerView.Adapter {

        List<Integer> colors;
        private Context context;

        public ColorAdapter(Context context, List<Integer> colors) {
            this.context = context;
            this.colors = colors;
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createColorViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindColor((ColorViewHolder) holder, position);
        }

        /**
         * The swatch shows the colour, and the outer layout gets the selected border only at
         * selectedColorPosition. The click listener captures position, so each row tints with its
         * own colour.
         */
        public void bindColor(ColorViewHolder holder, final int position) {

            holder.colorItem.setBackgroundColor(colors.get(position));
            if (selectedColorPosition == position) {
                holder.colorLinear.setBackgroundResource(R.drawable.border_selected);
            } else {
                holder.colorLinear.setBackgroundColor(Color.TRANSPARENT);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StickerView.getCurrentSticker() != null) {
                        stickerView.clearSelection();
                        // MULTIPLY scales each channel of the sticker by the chosen colour, e.g.
                        // white pixels become that colour and black pixels stay black.
                        // StyleActivity.this.colors is the same list object given to this adapter.
                        StickerView.getCurrentSticker().getDrawable().setColorFilter(StyleActivity.this.colors.get(position), PorterDuff.Mode.MULTIPLY);
                    }

                    selectedColorPosition = position;
                    // Rebinding every row moves the border from the old colour to the new one.
                    notifyDataSetChanged();
                }
            });
        }

        public ColorViewHolder createColorViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_row, parent, false);
            return new ColorViewHolder(view);
        }

        /**
         * Holds the swatch card and the layout around it, whose background shows the selection
         * border.
         */
        public class ColorViewHolder extends RecyclerView.ViewHolder {
            private CardView colorItem;
            LinearLayout colorLinear;

            public ColorViewHolder(View itemView) {
                super(itemView);
                colorItem = itemView.findViewById(R.id.color_item);
                colorLinear = itemView.findViewById(R.id.color_linear);

            }
        }
    }
}
