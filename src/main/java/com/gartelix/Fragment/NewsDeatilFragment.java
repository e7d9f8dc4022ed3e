/*
 * Shows one news item passed in through the fragment arguments. onCreateView makes the window
 * fullscreen with a light status bar and binds the views through init. It then reads the
 * AttractionModel stored under "user" and fills the title and description from it. ViewPager
 * parses that model's image JSON, shows the first image and collects every image URL into
 * listimages. The language and device id are read from the "Language" preferences after the views
 * are filled. The back control pops the fragment back stack.
 */
package com.gartelix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gartelix.Model.AttractionModel;
import com.gartelix.R;
import com.gartelix.utility.MyTextView;
import com.rd.PageIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsDeatilFragment extends Fragment implements View.OnClickListener {

    ImageView imageview;
    MyTextView txtTitle, txtDetail;
    RelativeLayout image_back;
    String language, Deviceid, id;
    AttractionModel attractionModel;
    SharedPreferences preferences;
    LinearLayout linMain;
    ViewPager viewPager;
    PageIndicatorView indicator;
    ProgressBar progress;
    /**
     * Filled by ViewPager with one AttractionModel per image URL, each carrying only its image.
     */
    ArrayList<AttractionModel> listimages = new ArrayList<>();

    Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_news_detail, container, false);

        // These flags go on the host activity's window, so they stay in force after this fragment
        // is left; NewsFragment clears FLAG_FULLSCREEN again when it is shown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // Must run before the setText calls below, because txtTitle and txtDetail are only
        // assigned inside init.
        init(view);
        Bundle args = getArguments();
        if (args != null) {
            // The key "user" matches the one NewsFragment's row click uses when it builds this
            // fragment's arguments.
            attractionModel = (AttractionModel) args.getSerializable("user");
            Log.e("News detail",""+attractionModel);
        }
        txtTitle.setText(attractionModel.getTitle());
        txtDetail.setText(attractionModel.getDescription());
        Log.e("descreption ",""+attractionModel.getDescription());
        id = attractionModel.getId();
        // Depends on attractionModel being set above, since it parses
        // attractionModel.getArryImage().
        ViewPager(view);
        preferences = getActivity().getSharedPreferences("Language", Context.MODE_PRIVATE);
        language = preferences.getString("language", "");
        Deviceid = preferences.getString("DeviceId", "");
        Log.e("Lang", "" + language);

        return view;

    }


    private void init(View view) {

        txtTitle = view.findViewById(R.id.txtTitle);
        txtDetail = view.findViewById(R.id.txtDetail);
        image_back = view.findViewById(R.id.image_back);
        imageview = view.findViewById(R.id.imageview);
        image_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back control is registered with this listener, in init.
        if (v.getId() == R.id.image_back) {
            getFragmentManager().popBackStackImmediate();
        }
    }

//shows the first news image and collects all image urls

    private void ViewPager(View view) {
        // getArryImage holds the raw "images" JSON array text stored by the list screen; for
        // example ["a.jpg","b.jpg"] loads a.jpg into imageview and adds two models to listimages,
        // while an empty array skips the loop and loads no image.
        try {
            JSONArray array = new JSONArray(attractionModel.getArryImage());
            for (int i = 0; i < array.length(); i++) {
                AttractionModel model = new AttractionModel();

                // Always index 0, so imageview ends up showing the first URL whatever i is.
                String image = (String) array.get(0);
                Glide.with(getActivity()).load(image).into(imageview);

                model.setImage(String.valueOf(array.get(i)));
                Log.e("images", "" + array.get(i));
                listimages.add(model);
            }

            Log.e("arrayimage", "" + array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
