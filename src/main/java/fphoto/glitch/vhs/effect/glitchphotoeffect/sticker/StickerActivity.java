/*
 * Lists stickers in tabs and returns to the caller once the user leaves or picks one. `onCreate`
 * first adds a tab for each subfolder of `.STICKER/PIPSTICKER` on external storage that holds at
 * least one file. `setdata` then appends one tab per default asset category, so asset tabs always
 * come after folder tabs. A `ViewPager` shows one `VaporewaveFragment` per tab, and a `TabLayout`
 * titles each page with its folder name. Back sets `issticker` false with `RESULT_OK`. A pick in
 * `StickerGridAdapter` sets it true before finishing.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.sticker;

import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fphoto.glitch.vhs.effect.glitchphotoeffect.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerActivity extends AppCompatActivity {

	private RelativeLayout toolbar;
	private ImageView nav_btn_back;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private ViewPagerAdapter adapter;
	/**
	 * Static flag shared with `StickerGridAdapter`: true after a sticker is chosen, false after
	 * back, so the caller can tell the two `RESULT_OK` outcomes apart.
	 */
	public static boolean issticker=true;
	ArrayList<TabData> tabDatas = new ArrayList<TabData>();
	private int i;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker);
		nav_btn_back = findViewById(R.id.nav_btn_back);
		File f = new File(Environment.getExternalStorageDirectory()+"/.STICKER/PIPSTICKER/");
		if(f.exists()){
			File[] files = f.listFiles();
			if(files.length > 0){
				for (File inFile : files) {
					if (inFile.isDirectory()) {

						ArrayList<String> stickerpath=new ArrayList<String>();
						TabData tabData = new TabData();
						// Collects files recursively, so stickers in nested folders join this
						// subfolder's tab.
						List<File> files2=getListFiles(new File(inFile.getPath()+"/"));
						// Empty subfolders produce no tab.
						if(files2.size()>0) {
							for (i = 0; i < files2.size(); i++) {
								stickerpath.add(files2.get(i).getPath());
							}
							tabData.setFoldername(inFile.getName());
							tabData.setTabpath(inFile.getPath());
							tabData.setStickerpath(stickerpath);
							tabDatas.add(tabData);
						}

					}
				}
			// `setdata` runs in each branch, so the default categories are added whether or not
			// external stickers exist.
			setdata();
			}
			else
			{
			setdata();
			}
		}else
		{
		setdata();
		}

		toolbar = findViewById(R.id.toolbar);
		viewPager = findViewById(R.id.viewpager);
		// The limit equals the tab count, so every page stays alive once created.
		viewPager.setOffscreenPageLimit(tabDatas.size());
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		if (viewPager != null) {
			viewPager.setAdapter(adapter);
		}

		tabLayout = findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(viewPager);
		nav_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void setdata()
	{
		for (int i1 = 0; i1 < Constant.default_cat_name.length; i1++)
		{
			String [] myfilesfolderlist=listAssetFiles(Constant.default_cat_name[i1]);
			ArrayList<String> stickerpath=new ArrayList<String>();
			TabData tabData = new TabData();
			tabData.setFoldername(Constant.default_cat_name[i1]);
			tabData.setTabpath("0");
			for (int i2 = 0; i2 < myfilesfolderlist.length; i2++)
			{
				stickerpath.add("file:///android_asset/" +Constant.default_cat_name[i1] + "/" +myfilesfolderlist[i2]);
			}
			tabData.setStickerpath(stickerpath);
			tabDatas.add(tabData);
		}
	}

	/**
	 * Returns `null` both for an empty folder and when listing fails.
	 */
	private String[] listAssetFiles(String path) {

		String [] list;
		try {
			list = getAssets().list(path);
			if (list.length > 0) {
				return list;
			}
		} catch (IOException e) {

		}
		return null;
	}


	/**
	 * Flattens the tree depth-first into plain files only; directories themselves are never
	 * returned.
	 */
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
	public void onBackPressed() {
		issticker=false;
		setResult(RESULT_OK);
		finish();
	}

	class ViewPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
		private final List<String> mFragmentTitleList = new ArrayList<String>();



		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int pos) {

			Bundle bundle = new Bundle();
			bundle.putString("id", "" + pos);
			// Every page receives the whole tab list plus its index as the string "id", and the
			// fragment selects its own tab from them.
			bundle.putSerializable("mylist", tabDatas);
			VaporewaveFragment fragobj = new VaporewaveFragment();
			fragobj.setArguments(bundle);
			return fragobj;
		}

		@Override
		public int getCount() {
			return tabDatas.size();
		}

		public void addFrag(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabDatas.get(position).getFoldername();
		}
	}
}
