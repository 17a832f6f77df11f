/*
 * Shows one tab's sticker paths in a `RecyclerView` grid, loading thumbnails with Glide. A tap
 * loads the full bitmap and stores it in the static `Util.stickerbitmap`. It then sets
 * `StickerActivity.issticker` and finishes the host activity with `RESULT_OK`, so the caller reads
 * the chosen sticker from that shared static.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import fphoto.glitch.vhs.effect.glitchphotoeffect.R;
import fphoto.glitch.vhs.effect.glitchphotoeffect.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.ViewHolder> {
    Activity ctx;
    ArrayList<String> data;
    ArrayList<TabData> tabDatas;
    String id;

    /**
     * `data` holds this tab's paths and drives both the item count and the images bound.
     */
    public StickerGridAdapter(Activity c, ArrayList<String> data, String id, ArrayList<TabData> mylist) {
        this.ctx = c;
        this.data = data;
        this.tabDatas=mylist;
        this.id=id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_sticker, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Thumbnails use full disk caching, so scrolling back does not decode them again.
        Glide
                .with( ctx )
                .load( data.get(position) )
                .fitCenter()
                .diskCacheStrategy( DiskCacheStrategy.ALL )
                .into( holder.ivSticker );

        holder.lout_main.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked sticker bypasses both caches, so a fresh full bitmap is decoded.
                Glide
                        .with( ctx )
                        .load( data.get(position) )
                        .asBitmap()
                        .diskCacheStrategy( DiskCacheStrategy.NONE )
                        .skipMemoryCache( true )
                        .into( new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                // The bitmap is stored before `finish`, so it is already in place
                                // when the caller handles the result.
                                Util.stickerbitmap = resource;
                                StickerActivity.issticker = true;
                                ctx.setResult(Activity.RESULT_OK);
                                ctx.finish();
                            }
                        } );

            }
        } );
    }

    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                inFiles.addAll(getListFiles(file));
            } else {
                inFiles.add(file);
            }
        }
        return inFiles;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * `lout_main` is the tap target and `ivSticker` shows the thumbnail.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSticker;
        RelativeLayout lout_main;
        public ViewHolder(View v) {
            super(v);
            ivSticker = v.findViewById(R.id.ivSticker);
            lout_main = v.findViewById(R.id.lout_main);

        }
    }
}
