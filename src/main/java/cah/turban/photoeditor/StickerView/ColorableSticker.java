package cah.turban.photoeditor.StickerView;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/** A sticker whose shape is painted in one colour. */
public class ColorableSticker extends DrawableSticker {

    public ColorableSticker(Drawable drawable) {
        super(drawable);
    }

    public void setColor(int color) {
        getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
