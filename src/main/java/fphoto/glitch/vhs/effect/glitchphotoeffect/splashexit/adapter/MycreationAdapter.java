/*
 * Each bind loads the image straight from its path URI, builds name and size labels from a File
 * for that path, and sets new click listeners that hold the position the row was bound at.
 * getFileSize turns a byte count into B, KB or MiB text with at most two decimals, and
 * onBindViewHolder calls it only after isFile() has passed.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fphoto.glitch.vhs.effect.glitchphotoeffect.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Lists saved image paths with their file name and size. Open, share and delete taps go to the
 * OnrvgalleyItemClick callback as positions in imagePaths.
 */
public class MycreationAdapter extends RecyclerView.Adapter<MycreationAdapter.ViewHolder> {
    Context context;
    /**
     * Binary units: 1 MiB is 1048576 bytes and 1 KB is 1024 bytes; format keeps at most two
     * decimals and drops trailing zeros.
     */
    private static long MiB = 1048576;
    private static long KB = 1024;
    private static DecimalFormat format = new DecimalFormat("#.##");
    OnrvgalleyItemClick objOnrvItemClick;
    ArrayList<String> imagePaths;
    public MycreationAdapter(Context c, OnrvgalleyItemClick objOnrvItemClick, ArrayList<String> imagePaths) {
        this.context = c;
        this.objOnrvItemClick = objOnrvItemClick;
        this.imagePaths= imagePaths;
        // Field initializers run before the constructor body, so imagegallary is still empty here
        // and the array starts with a size hint of 0.
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }
    SparseBooleanArray mSparseBooleanArray;
    ArrayList<String>imagegallary = new ArrayList<>();
    @Override
    public MycreationAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_item, parent, false);

        // create ViewHolder
        return new MycreationAdapter.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // setImageURI decodes the image from the path as the row is bound.
        holder.iv_creationimage.setImageURI(Uri.parse(imagePaths.get(position)));
        holder.iv_creationimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each listener keeps the position from this bind, so it stays the same until the
                // row is bound again.
                objOnrvItemClick.OnGalleyImageItemClick(position);
            }
        });
        holder.txtShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                objOnrvItemClick.OnGalleyShareItemClick(position);
            }
        });
        holder.txtDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                objOnrvItemClick.OnGalleyDeleteItemClick(position);
            }
        });
        File file = new File(imagePaths.get(position));
        holder.txtName.setText("Name  :  "+file.getName());
        // getFileSize throws if the path is not an existing regular file, so an entry whose file
        // is gone, such as one deleted outside the app, shows no size.
        holder.img_size.setText(file.isFile() ? "Size  :  "+getFileSize(file) : "");
    }
    /**
     * Picks the unit with strict greater-than checks. 1536 bytes gives 1536/1024 = "1.5 KB".
     * Exactly 1048576 bytes is not above MiB, so it gives "1024 KB". 500 bytes gives "500 B". A
     * path that is not an existing regular file throws IllegalArgumentException.
     */
    public String getFileSize(File file) {

        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        // length is held as a double so the divisions below keep their fraction instead of
        // truncating.
        final double length = file.length();

        if (length > MiB) {
            return format.format(length / MiB) + " MiB";
        }
        if (length > KB) {
            return format.format(length / KB) + " KB";
        }
        return format.format(length) + " B";
    }

    @Override
    public int getItemCount() {
        // The row count follows imagePaths, so the adapter has to be notified after that list
        // changes.
        return imagePaths.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_creationimage;
        TextView txtShare,txtDelete,img_size,txtName;
        String name;
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            iv_creationimage = itemView.findViewById(R.id.iv_creationimage);
            txtShare = itemView.findViewById(R.id.txtShare);
            txtDelete = itemView.findViewById(R.id.txtDelete);
            img_size = itemView.findViewById(R.id.img_size);
            txtName = itemView.findViewById(R.id.txtTitle);


        }

    }

    /**
     * Each pos is an index into the adapter's imagePaths list.
     */
    public interface OnrvgalleyItemClick {
        void OnGalleyImageItemClick(int pos);
        void OnGalleyShareItemClick(int pos);
        void OnGalleyDeleteItemClick(int pos);

    }
}
