/*
 * Fetches a list of categories from a remote endpoint and shows each as an image-and-title row.
 * Tapping a row's image opens a detail screen for that category, and a settings icon opens the
 * settings screen. onCreateView reads the saved language and device id, then calls Get_category
 * only when a network is available. Get_category queues a Volley POST whose success listener fills
 * list_home with HomeModel entries and attaches a RowHome adapter over that same list. The
 * progress bar is shown when the request starts and is hidden on success, on a parse failure and
 * on a network error.
 */
package com.gartelix.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.gartelix.Activity.HistoryAndCultureActivity;
import com.gartelix.Activity.SettingActivity;
import com.gartelix.Model.HomeModel;
import com.gartelix.R;
import com.gartelix.utility.AppController;
import com.gartelix.utility.Consts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryFragment extends Fragment implements View.OnClickListener {
    RecyclerView recyclehome;
    Context mContext;
    String DeviceId;
    ImageView image_setting;
    ProgressBar progress;
    SharedPreferences preferences;
    String language;
    /**
     * Holds the parsed categories. The RowHome adapter is given this same list object, so clearing
     * or refilling it changes what the adapter shows.
     */
    ArrayList<HomeModel> list_home = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_category, container, false);
        recyclehome=rootView.findViewById(R.id.recyclehome);
        image_setting=rootView.findViewById(R.id.image_setting);
        progress=rootView.findViewById(R.id.progress);

        image_setting.setOnClickListener(this);

        mContext = getActivity();
        DeviceId= Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        preferences = getActivity().getSharedPreferences("Language", Context.MODE_PRIVATE);
        // An empty string is used when no language has been saved, and that value is what gets
        // sent as the lang parameter.
        language = preferences.getString("language", "");
        Log.e("Deviceid",""+DeviceId);
        // ANDROID_ID goes into the same "Language" preferences file that holds the language, under
        // the key "DeviceId". commit writes it synchronously before the request is built.
        SharedPreferences.Editor editor=getActivity().getSharedPreferences("Language", Context.MODE_PRIVATE).edit();
        editor.putString("DeviceId",DeviceId);
        editor.commit();

        Log.e("Lang",""+language);

        // These settings act on the host activity's window, not just this fragment's view, so
        // another fragment in the same activity can change them again; HomeFragment, for instance,
        // adds FLAG_FULLSCREEN.
        getActivity(). getWindow(). getDecorView(). setSystemUiVisibility(View. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getActivity(). getWindow(). addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity(). getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity(). getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // Without a network the request is never made, and the list stays empty until the view is
        // created again.
        if (Consts.getInstance().isNetworkAvailable(getActivity().getApplication())) {
            Get_category();
        } else {
            Toast.makeText(getActivity().getApplication(), "networkcheck", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    private void Get_category() {
        // Clearing first keeps a repeated call from appending a second copy of every category to
        // the list the adapter already holds.
        list_home.clear();
        progress.setVisibility(View.VISIBLE);

        Response.Listener<String> reqSuccessListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", "https://203.0.113.10/api/user/get_category"+ response);

                try {
                    Log.e("try", "try");
                    // The spinner is hidden before parsing begins, so it disappears even when the
                    // body turns out not to be JSON.
                    progress.setVisibility(View.GONE);
                    JSONObject json_main = new JSONObject(response);
                    Log.e("json_main", "" + json_main);
                    String status=json_main.getString("status");
                    // Only a status of "true", in any letter case, counts as success; any other
                    // value goes to the error_msg toast.
                    if(status.equalsIgnoreCase("true"))
                    {
                        JSONArray jsonArray = json_main.getJSONArray("Detail");
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            HomeModel model=new HomeModel();
                            // Each element must carry category_id, title and image. A missing key
                            // throws and the loop stops; because no adapter is attached, the
                            // entries already added are not shown.
                            model.setCategory_id(jsonArray.getJSONObject(i).getString("category_id"));
                            model.setTitle(jsonArray.getJSONObject(i).getString("title"));
                            model.setImage(jsonArray.getJSONObject(i).getString("image"));
                            list_home.add(model);
                        }
                        // With an empty Detail array no adapter is set, so the list stays blank
                        // without any message.
                        if (jsonArray.length()>0)
                        {
                            RowHome adapter = new RowHome(mContext, list_home);
                            // A grid with one span laid out vertically behaves as a plain
                            // single-column list.
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
                            recyclehome.setLayoutManager(mLayoutManager);
                            recyclehome.setAdapter(adapter);
                        }
                    } else {
                        // If error_msg is absent, getString throws and the catch block below
                        // handles it without a message.
                        Toast.makeText(mContext, json_main.getString("error_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    progress.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        };
        // Volley delivers network failures, timeouts and non-success HTTP codes here. They are
        // only logged, and the spinner is hidden.
        Response.ErrorListener reqErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString() + "");
                progress.setVisibility(View.GONE);

            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://203.0.113.10/api/user/get_category", reqSuccessListener, reqErrorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Both values go into the form-encoded POST body that Volley builds from this map.
                params.put("lang", language);
                params.put("secretkey", "YOUR_SECRET_KEY");
                // the secret key is left out of the log
                Log.e("params", "https://203.0.113.10/api/user/get_category"+ params.get("lang"));
                return params;
            }

            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Each attempt waits up to 100000 ms. With Volley's default of one retry and a backoff
        // multiplier of 1, the retry's timeout becomes 100000 + 100000 × 1 = 200000 ms, so an
        // unresponsive server can keep the spinner up for about five minutes.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // drop any cached response so the list is always reloaded
        AppController.getInstance().getRequestQueue().getCache().remove("https://203.0.113.10/api/user/get_category");
        AppController.getInstance().addToRequestQueue(stringRequest, "req");
    }

    /**
     * Adapter over the fragment's category list. As an inner class it uses the fragment's
     * getActivity and startActivity for image loading and navigation.
     */
    public class RowHome extends RecyclerView.Adapter<CategoryFragment.RowHome.MyViewHolder>{

        private Context mContext;
        private List<HomeModel> arraylist;

        public RowHome(Context mContext, List<HomeModel> arraylist) {
            this.mContext = mContext;
            this.arraylist=arraylist;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final HomeModel model=arraylist.get(position);
            holder.txt_title.setText(model.getTitle());

            // Glide loads the image URL into the row through the host activity, so the load is
            // tied to that activity's lifecycle.
            Glide.with(getActivity()).load(model.getImage()).into(holder.imghotel);

            Log.e("position",""+position);

            holder.imghotel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    // The whole HomeModel travels in the intent extras under "Category", which
                    // requires HomeModel to be Serializable.
                    bundle.putSerializable("Category",model);
                    Intent inext=new Intent(getActivity().getApplication(),HistoryAndCultureActivity.class);
                    inext.putExtras(bundle);
                    startActivity(inext);

                }
            });

        }
        @Override
        public int getItemCount() {
            return arraylist.size();
        }
        /**
         * Binds imghotel and txt_title from row_category; imghotel is the view that takes the tap.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {


            public ImageView imghotel;
            private TextView txt_title,txt_detail;
            CardView card_main,card_gen_info;
            public MyViewHolder(View itemView) {
                super(itemView);

                imghotel = itemView.findViewById(R.id.imghotel);
                txt_title = itemView.findViewById(R.id.txt_title);
                card_main=itemView.findViewById(R.id.card_main);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the settings icon is registered with this listener, so only its id needs a case.
        switch (v.getId())
        {
            case R.id.image_setting:
                Intent inext=new Intent(getActivity().getApplication(), SettingActivity.class);
                startActivity(inext);
                break;
        }
    }

}
