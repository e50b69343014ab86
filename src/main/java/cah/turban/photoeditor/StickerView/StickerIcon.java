package cah.turban.photoeditor.StickerView;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn at one corner of the selected sticker: 0 top-left, 1 top-right, 2 bottom-left,
 * 3 bottom-right.
 */
public class StickerIcon {

    private final Drawable drawable;
    private final int corner;
    private StickerIconEvent iconEvent;

    public StickerIcon(Drawable drawable, int corner) {
        this.drawable = drawable;
        this.corner = corner;
    }

    public int getCorner() {
        return corner;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public float getRadius() {
        return drawable.getIntrinsicWidth() / 2f;
    }

    public void draw(Canvas canvas, float x, float y) {
        int r = (int) getRadius();
        drawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
        drawable.draw(canvas);
    }
}
