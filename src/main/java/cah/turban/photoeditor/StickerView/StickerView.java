package cah.turban.photoeditor.StickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the photo as its child and draws the stickers over it. A touch down on a sticker, or on
 * an icon of the selected one, is taken by this view; any other touch ends the selection and
 * goes on to the children.
 */
public class StickerView extends FrameLayout {

    /** The last sticker added, selected or handled by an icon; ending a selection keeps it. */
    private static Sticker currentSticker;
    private final List<Sticker> stickers = new ArrayList<>();
    private List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private float downX, downY;
    private boolean locked, constrained, selected;
    private StickerIcon touchedIcon;
    private StickerListener listener;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3);
    }

    public static Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void addSticker(Sticker sticker) {
        float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2;
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
                (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        if (listener != null) listener.onStickerAdded(sticker);
    }

    public void replaceSticker(Sticker sticker) {
        int index = stickers.indexOf(currentSticker);
        if (index < 0) return;
        sticker.getMatrix().set(currentSticker.getMatrix());
        stickers.set(index, sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void clearSelection() {
        selected = false;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void notifyChanged() {
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    void removeCurrentSticker() {
        stickers.remove(currentSticker);
        selected = false;
        invalidate();
        if (listener != null) listener.onStickerDeleted(currentSticker);
    }

    void flipCurrentSticker() {
        currentSticker.setFlippedHorizontally(!currentSticker.isFlippedHorizontally());
        invalidate();
        if (listener != null) listener.onStickerFlipped(currentSticker);
    }

    /** Scales the sticker about its centre by how far the touch has moved from it since going down. */
    void zoomCurrentSticker(MotionEvent event) {
        float[] centre = {currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f};
        downMatrix.mapPoints(centre);
        float scale = (float) (Math.hypot(event.getX() - centre[0], event.getY() - centre[1])
                / Math.hypot(downX - centre[0], downY - centre[1]));
        currentSticker.getMatrix().set(downMatrix);
        currentSticker.getMatrix().postScale(scale, scale, centre[0], centre[1]);
        if (listener != null) listener.onStickerZoomed(currentSticker);
    }

    private StickerIcon findIcon(float x, float y) {
        float[] corners = currentSticker.getCorners();
        for (StickerIcon icon : icons) {
            int corner = icon.getCorner();
            if (Math.hypot(x - corners[2 * corner], y - corners[2 * corner + 1]) <= icon.getRadius()) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked || event.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
        touchedIcon = selected ? findIcon(event.getX(), event.getY()) : null;
        Sticker touched = touchedIcon != null ? currentSticker : findSticker(event.getX(), event.getY());
        if (touched == null) {
            if (selected) {
                selected = false;
                invalidate();
                if (listener != null) listener.onStickerUnselected(currentSticker);
            }
            return false;
        }
        currentSticker = touched;
        selected = true;
        downX = event.getX();
        downY = event.getY();
        downMatrix.set(touched.getMatrix());
        invalidate();
        if (listener != null) listener.onStickerSelected(touched);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || !selected) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null) {
                    touchedIcon.getIconEvent().onActionMove(this, event);
                } else {
                    drag(event);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    touchedIcon.getIconEvent().onActionUp(this, event);
                } else if (listener != null) {
                    listener.onStickerClicked(currentSticker);
                }
                touchedIcon = null;
                break;
        }
        return true;
    }

    private void drag(MotionEvent event) {
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postTranslate(event.getX() - downX, event.getY() - downY);
        if (constrained) {
            RectF bound = new RectF(0, 0, currentSticker.getWidth(), currentSticker.getHeight());
            matrix.mapRect(bound);
            float dx = bound.left < 0 ? -bound.left : Math.min(0, getWidth() - bound.right);
            float dy = bound.top < 0 ? -bound.top : Math.min(0, getHeight() - bound.bottom);
            matrix.postTranslate(dx, dy);
        }
        if (listener != null) listener.onStickerDragged(currentSticker);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (selected) {
            float[] c = currentSticker.getCorners();
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                    c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
            for (StickerIcon icon : icons) {
                icon.draw(canvas, c[2 * icon.getCorner()], c[2 * icon.getCorner() + 1]);
            }
        }
    }

    public interface StickerListener {

        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragged(Sticker sticker);

        void onStickerZoomed(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerSelected(Sticker sticker);

        void onStickerUnselected(Sticker sticker);
    }
}
