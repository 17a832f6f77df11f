/*
 * Builds its RecyclerView in code, with no layout resource, as a four-column grid whose
 * StickerGridAdapter is fed from the arguments bundle.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.sticker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One StickerActivity page: the stickers of tab "id" (its position as a string) from "mylist", in
 * a grid.
 */
public class VaporewaveFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both arguments must be set: a missing bundle or list, or an "id" that is not a number or
        // is out of range, throws here.
        String id = getArguments().getString("id");
        ArrayList<TabData> mylist = (ArrayList<TabData>) getArguments().getSerializable("mylist");
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The parsed id picks this tab's sticker paths, and the id string and whole list are
        // passed on to the adapter as well.
        recyclerView.setAdapter(new StickerGridAdapter(getActivity(), mylist.get(Integer.parseInt(id)).getStickerpath(), id, mylist));
        return recyclerView;
    }
}
