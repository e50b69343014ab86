package cah.turban.photoeditor.StickerView;

import android.view.MotionEvent;

/** What a touch on a sticker icon does to the selected sticker. */
public interface StickerIconEvent {

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
