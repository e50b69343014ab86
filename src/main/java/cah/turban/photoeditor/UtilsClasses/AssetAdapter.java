package cah.turban.photoeditor.UtilsClasses;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Shows one row per image file, the image itself. */
public class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.AssetViewHolder> {

    private final Context context;
    private final List<String> paths;

    public AssetAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public AssetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new AssetViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(AssetViewHolder holder, int position) {
        holder.imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
    }

    public static class AssetViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public AssetViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
