/*
 * Shows a list of apps in a RecyclerView, each row with a name and an icon loaded by Glide, and
 * opens the row's app URL with an ACTION_VIEW intent when it is tapped. The adapter reads from the
 * list passed in, so resetAppList changes that same list and then redraws every row. A launch that
 * no installed app can handle shows a toast instead.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import fphoto.glitch.vhs.effect.glitchphotoeffect.R;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.model.AppList;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    Context context;
    LayoutInflater layoutInflater;
    View view;
    ArrayList<AppList> appLists = new ArrayList<>();
    boolean isExit;

    /**
     * Keeps the caller's list object, not a copy, so the empty list from the field initializer is
     * dropped and later changes by either side show up here.
     */
    public AppListAdapter(Context context, ArrayList<AppList> appLists, boolean isExit) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
        this.isExit=isExit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = layoutInflater.inflate(R.layout.app_list_ite1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());
        // The launcher icon stays in place until Glide finishes loading getAppImage() for this
        // row.
        Glide.with(context).load(appLists.get(position).getAppImage()).placeholder(R.mipmap.ic_launcher).into(holder.ivApp);
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtAppName;
        ImageView ivApp;
        LinearLayout llAppItem;

        public ViewHolder(View itemView) {
            super(itemView);
            txtAppName = itemView.findViewById(R.id.txtName);
            ivApp = itemView.findViewById(R.id.ivApp);
            llAppItem = itemView.findViewById(R.id.llAppItem);
            llAppItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row tapped while the list is being reset has no position yet.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    try {
                        // The position is read at tap time rather than at bind time, so the URL
                        // comes from the row's current data.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }

    public void resetAppList(ArrayList<AppList> lstAppLists) {
        // Clears before copying, so passing the adapter's own list would leave it empty;
        // notifyDataSetChanged then rebinds all rows.
        appLists.clear();
        appLists.addAll(lstAppLists);
        notifyDataSetChanged();
    }
}
