package cah.turban.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cah.turban.photoeditor.StickerView.Sticker;
import cah.turban.photoeditor.StickerView.StickerView;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StyleActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /** The Style screen as the crop screen opens it, with the stickers installed by the launcher. */
    private static StyleActivity openStyle() {
        Robolectric.setupActivity(MainActivity.class);
        CropPhotoActivity.croppedBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        StyleActivity style = Robolectric.buildActivity(StyleActivity.class).setup().get();
        idle();
        return style;
    }

    private static RecyclerView openTab(StyleActivity style, int tab) {
        style.findViewById(tab).performClick();
        idle();
        return style.findViewById(R.id.assets_list);
    }

    private static Sticker addSticker(StyleActivity style, int tab, int position) {
        RecyclerView list = openTab(style, tab);
        View row = list.getChildAt(position);
        tap(list, row.getLeft() + 5, row.getTop() + 5);
        return StickerView.getCurrentSticker();
    }

    private static void select(StyleActivity style) {
        StickerView stickerView = style.findViewById(R.id.sticker_view);
        tap(stickerView, stickerView.getWidth() / 2f, stickerView.getHeight() / 2f);
    }

    private static boolean shown(StyleActivity style, int id) {
        return style.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void launcherPicksPhotoAndCropOpensStyleScreenWithIt() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(3, new File(main.getFilesDir(), "capeyeglassdata/Eyeliner").list().length);
        File png = new File(main.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(crop).clickMenuItem(R.id.crop_image_menu_crop);
        StyleActivity style = Robolectric.buildActivity(StyleActivity.class, shadowOf(crop).getNextStartedActivity()).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) style.findViewById(R.id.userImageview)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(200, shown.getHeight());
        assertEquals("Style", style.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void sunglassesTabListsEyelinerImages() {
        StyleActivity style = openStyle();
        assertEquals(3, openTab(style, R.id.bottomimg_cap).getAdapter().getItemCount());
        assertEquals("Sunglasses ", style.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void turbanTabListsThumbnailsAndAddsTheFullImageMirrored() {
        StyleActivity style = openStyle();
        assertEquals(2, openTab(style, R.id.bottomimg_eyeball).getAdapter().getItemCount());
        Sticker sticker = addSticker(style, R.id.bottomimg_eyeball, 0);
        assertEquals(200, sticker.getWidth());
        assertTrue(sticker.isFlippedHorizontally());
    }

    @Test
    public void turbanThumbnailAddsItsOwnFullImage() throws Exception {
        StyleActivity style = openStyle();
        File thumbs = new File(style.getFilesDir(), "capeyeglassdata/eye_thumb");
        File full = new File(style.getFilesDir(), "capeyeglassdata/eyeball");
        for (File file : thumbs.listFiles()) file.delete();
        for (File file : full.listFiles()) file.delete();
        for (int i = 1; i <= 4; i++) {
            FileOutputStream out = new FileOutputStream(new File(thumbs, "turban" + i + ".jpg"));
            Bitmap.createBitmap(10 + i, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            out = new FileOutputStream(new File(full, "turban" + i + ".png"));
            Bitmap.createBitmap(100 + i, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        for (int position = 0; position < 4; position++) {
            ImageView row = (ImageView) openTab(style, R.id.bottomimg_eyeball).getChildAt(position);
            int thumbWidth = ((BitmapDrawable) row.getDrawable()).getBitmap().getWidth();
            assertEquals(90 + thumbWidth, addSticker(style, R.id.bottomimg_eyeball, position).getWidth());
        }
    }

    @Test
    public void beardTabListsGoggles() {
        assertEquals(4, openTab(openStyle(), R.id.bottomimg_goggles).getAdapter().getItemCount());
    }

    @Test
    public void missingFolderOpensEmptyList() {
        StyleActivity style = openStyle();
        for (File file : new File(style.getFilesDir(), "capeyeglassdata/goggles").listFiles()) {
            file.delete();
        }
        new File(style.getFilesDir(), "capeyeglassdata/goggles").delete();
        assertEquals(0, openTab(style, R.id.bottomimg_goggles).getAdapter().getItemCount());
        assertTrue(shown(style, R.id.linear_assetsRecycler));
    }

    @Test
    public void tappedAssetBecomesOpaqueSticker() {
        StyleActivity style = openStyle();
        Sticker sticker = addSticker(style, R.id.bottomimg_cap, 1);
        StickerView stickerView = style.findViewById(R.id.sticker_view);
        assertEquals(1, stickerView.getStickerCount());
        assertEquals(255, sticker.getAlpha());
        assertFalse(sticker.isFlippedHorizontally());
        assertFalse(shown(style, R.id.linear_seekbar));
    }

    @Test
    public void touchedStickerIsSelectedFadedAndDragged() {
        StyleActivity style = openStyle();
        Sticker sticker = addSticker(style, R.id.bottomimg_goggles, 0);
        select(style);
        assertTrue(shown(style, R.id.linear_seekbar));
        assertTrue(style.optionsMenu.findItem(R.id.save_colormenu).isVisible());

        ((SeekBar) style.findViewById(R.id.seekbar_size)).setProgress(100);
        StickerView stickerView = style.findViewById(R.id.sticker_view);
        stickerView.draw(new android.graphics.Canvas(Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888)));
        assertEquals(100, sticker.getDrawable().getAlpha());

        float[] before = sticker.getCorners();
        float x = stickerView.getWidth() / 2f, y = stickerView.getHeight() / 2f;
        drag(stickerView, x, y, x + 20, y + 10);
        assertEquals(before[0] + 20, sticker.getCorners()[0], 0.01);
        assertEquals(before[1] + 10, sticker.getCorners()[1], 0.01);
    }

    @Test
    public void iconsDeleteFlipAndZoomAboutTheCentre() {
        StyleActivity style = openStyle();
        Sticker sticker = addSticker(style, R.id.bottomimg_cap, 0);
        select(style);
        StickerView stickerView = style.findViewById(R.id.sticker_view);
        float[] c = sticker.getCorners();
        tap(stickerView, c[2], c[3]);
        assertTrue(sticker.isFlippedHorizontally());

        float width = c[2] - c[0], centreX = (c[0] + c[6]) / 2, centreY = (c[1] + c[7]) / 2;
        drag(stickerView, c[6], c[7], c[6] + (c[6] - centreX) / 2, c[7] + (c[7] - centreY) / 2);
        c = sticker.getCorners();
        assertEquals(width * 1.5, c[2] - c[0], 0.01);
        assertEquals(centreX, (c[0] + c[6]) / 2, 0.01);

        tap(stickerView, c[0], c[1]);
        assertEquals(0, stickerView.getStickerCount());
        assertTrue(shown(style, R.id.linear_seekbar));
    }

    @Test
    public void dragStopsAtTheEdgeAndLockedViewIgnoresTouches() {
        StyleActivity style = openStyle();
        Sticker sticker = addSticker(style, R.id.bottomimg_goggles, 0);
        StickerView stickerView = style.findViewById(R.id.sticker_view);
        float x = stickerView.getWidth() / 2f, y = stickerView.getHeight() / 2f;
        drag(stickerView, x, y, x - 1000, y + 1000);
        float[] c = sticker.getCorners();
        assertEquals(0, c[4], 0.01);
        assertEquals(stickerView.getHeight(), c[5], 0.01);

        stickerView.clearSelection();
        stickerView.setLocked(true);
        tap(stickerView, (c[0] + c[6]) / 2, (c[1] + c[7]) / 2);
        assertFalse(shown(style, R.id.linear_seekbar));
    }

    @Test
    public void swatchTintsTheCurrentStickerAndTakesTheBorder() {
        StyleActivity style = openStyle();
        Sticker sticker = addSticker(style, R.id.bottomimg_cap, 0);
        select(style);
        shadowOf(style).clickMenuItem(R.id.save_colormenu);
        idle();
        RecyclerView swatches = style.findViewById(R.id.color_list_recycler);
        assertEquals(24, swatches.getAdapter().getItemCount());
        swatches.getChildAt(2).performClick();
        idle();
        int color = style.getResources().getColor(R.color.color19);
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY), sticker.getDrawable().getColorFilter());
        assertTrue(swatches.getChildAt(2).findViewById(R.id.color_linear).getBackground() instanceof GradientDrawable);
        assertFalse(swatches.getChildAt(1).findViewById(R.id.color_linear).getBackground() instanceof GradientDrawable);
    }

    @Test
    public void photoTapAndCloseButtonsHidePanels() {
        StyleActivity style = openStyle();
        addSticker(style, R.id.bottomimg_cap, 0);
        select(style);
        shadowOf(style).clickMenuItem(R.id.save_colormenu);
        idle();
        tap(style.findViewById(R.id.sticker_view), 2, 2);
        assertFalse(shown(style, R.id.linear_colorLietRecycler));
        assertFalse(shown(style, R.id.linear_seekbar));
        assertFalse(style.optionsMenu.findItem(R.id.save_colormenu).isVisible());

        openTab(style, R.id.bottomimg_cap);
        style.findViewById(R.id.img_close_recycle).performClick();
        assertFalse(shown(style, R.id.linear_assetsRecycler));
        select(style);
        style.findViewById(R.id.img_close_seekbar).performClick();
        assertFalse(shown(style, R.id.linear_seekbar));
    }

    @Test
    public void doneShowsTheCapturedFrameInTheEditor() {
        StyleActivity style = openStyle();
        addSticker(style, R.id.bottomimg_cap, 0);
        shadowOf(style).clickMenuItem(R.id.crop_image_menu_crop);
        assertTrue(style.isFinishing());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(style).getNextStartedActivity()).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0)).getDrawable()).getBitmap();
        View frame = style.findViewById(R.id.frame_imageview);
        assertEquals(frame.getWidth(), shown.getWidth());
        assertEquals(frame.getHeight(), shown.getHeight());
    }

    @Test
    public void backAsksOnlyAfterEditsAndDiscardingLeavesNone() {
        StyleActivity style = openStyle();
        openTab(style, R.id.bottomimg_cap);
        style.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(style.isFinishing());
        assertNull(shadowOf(style).getNextStartedActivity());

        style.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(style.isFinishing());
        assertEquals(CropPhotoActivity.class.getName(), shadowOf(style).getNextStartedActivity().getComponent().getClassName());

        StyleActivity next = Robolectric.buildActivity(StyleActivity.class).setup().get();
        ShadowDialog.reset();
        next.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(next.isFinishing());
        assertEquals(CropPhotoActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
