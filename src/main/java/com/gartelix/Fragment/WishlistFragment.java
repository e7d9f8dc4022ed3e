/*
 * Loads this device's wishlist from the server on every resume and lists it in one column. Rows of
 * type "activities" open HistoryAndCultureActivityDetailActivity. onCreateView only binds the
 * views, sets the window flags and reads the language and device id from the "Language"
 * preferences. onResume runs the network check and calls Get_wishlist, so the fetch always follows
 * view creation. Get_wishlist posts the language, a key and the device id through the shared
 * Volley queue. It parses "Detail" into AttractionModel objects in list_fav and attaches a
 * RowAttraction adapter over that same list.
 */
package com.gartelix.Fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.gartelix.Activity.HistoryAndCultureActivityDetailActivity;
import com.gartelix.Model.AttractionModel;
import com.gartelix.R;
import com.gartelix.utility.AppController;
import com.gartelix.utility.Consts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WishlistFragment extends Fragment {

    RecyclerView recycleWishlist;
    /**
     * Cleared inside the response listener rather than before the request, so the previous items
     * stay visible while a refresh is in flight.
     */
    ArrayList<AttractionModel> list_fav = new ArrayList<>();
    String language, Deviceid;
    Context mContext;
    SharedPreferences preferences;
    ProgressBar progress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_wishlist, container, false);
        recycleWishlist = view.findViewById(R.id.recycleWishlist);
        progress = view.findViewById(R.id.progress);

        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        preferences = getActivity().getSharedPreferences("Language", Context.MODE_PRIVATE);
        language = preferences.getString("language", "");
        // The device id falls back to an empty string and is sent as device_id; the server's
        // filtering by it happens on its side.
        Deviceid = preferences.getString("DeviceId", "");
        Log.e("Lang", "" + language);
        return view;
    }

//wishlist list from the server
    private void Get_wishlist() {
        progress.setVisibility(View.VISIBLE);
        final String url = "https://203.0.113.10/api/user/get_wishlist";
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("response", url + response);

                try {
                    Log.e("try", "try");
                    progress.setVisibility(View.GONE);
                    // list_fav is the same object the currently attached adapter holds, so after
                    // clearing it the adapter must be notified; otherwise the RecyclerView would
                    // keep positions for items no longer in the list.
                    list_fav.clear();
                    if (recycleWishlist.getAdapter() != null) recycleWishlist.getAdapter().notifyDataSetChanged();
                    JSONObject json_main = new JSONObject(response);
                    Log.e("json_main", "" + json_main);
                    // Only the string "true" in any letter case counts as success; anything else
                    // shows error_msg.
                    if (json_main.getString("status").equalsIgnoreCase("true")) {
                        JSONArray array = json_main.getJSONArray("Detail");
                        Log.e("detal", "" + array.toString());
                        for (int i = 0; i < array.length(); i++) {
                            AttractionModel model = new AttractionModel();
                            model.setTitle(array.getJSONObject(i).getString("title"));
                            // title, id, subTitle, description, address, images and info_type are
                            // required; if any is missing, getString throws and the catch skips
                            // all later items and the adapter setup.
                            model.setId(array.getJSONObject(i).getString("id"));
                            model.setSubtitle(array.getJSONObject(i).getString("subTitle"));
                            model.setDescription(array.getJSONObject(i).getString("description"));
                            model.setAddress(array.getJSONObject(i).getString("address"));
                            // Keeps the raw images JSON text on the model so detail screens can
                            // read every image.
                            model.setArryImage(array.getJSONObject(i).getString("images"));
                            model.setType(array.getJSONObject(i).getString("info_type"));
                            // The audio, phone, email and website keys are optional; the has
                            // checks leave those model fields unset when a key is absent.
                            if (array.getJSONObject(i).has("audio")) {
                                model.setAudio(array.getJSONObject(i).getString("audio"));
                                Log.e("audio", "" + array.getJSONObject(i).getString("audio"));
                            }
                            if (array.getJSONObject(i).has("phone")) {
                                model.setPhone(array.getJSONObject(i).getString("phone"));
                                Log.e("phone", "" + array.getJSONObject(i).getString("phone"));
                            }
                            if (array.getJSONObject(i).has("email")) {
                                model.setEmail(array.getJSONObject(i).getString("email"));
                                Log.e("email", "" + array.getJSONObject(i).getString("email"));
                            }
                            if (array.getJSONObject(i).has("website")) {
                                model.setWeb(array.getJSONObject(i).getString("website"));
                                Log.e("website", "" + array.getJSONObject(i).getString("website"));
                            }
                            JSONArray arr_item = array.getJSONObject(i).getJSONArray("images");

                            // Each pass takes element 0, so the row shows the first image; an
                            // empty array leaves the image unset.
                            for (int j = 0; j < arr_item.length(); j++) {
                                String imageitem = (String) arr_item.get(0);
                                model.setImage(imageitem);

                            }
                            list_fav.add(model);
                        }
                        // When nothing was parsed, no new adapter is set; an adapter from an
                        // earlier resume stays attached but shows zero rows, because it shares the
                        // emptied list_fav.
                        if (list_fav.size() > 0) {
                            // A fresh adapter and layout manager are built on every successful
                            // non-empty response.
                            RowAttraction adapter = new RowAttraction(mContext, list_fav);
                            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
                            recycleWishlist.setLayoutManager(layoutManager);
                            recycleWishlist.setAdapter(adapter);
                        }
                    } else {
                        Log.e("else 2", "else 2");
                        Toast.makeText(getActivity(), "" + json_main.getString("error_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Covers malformed JSON and any missing required key; the spinner is hidden
                    // and the list keeps whatever was added before the failure.
                    progress.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                // On a network error or timeout the cleared list is not touched, so the rows from
                // the previous load stay on screen.
                progress.setVisibility(View.GONE);
            }
        };

        StringRequest postRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lang", language);
                params.put("secretkey", "YOUR_SECRET_KEY");
                // Sent with every request alongside lang; the value comes from the preferences
                // read in onCreateView.
                params.put("device_id", Deviceid);
                Log.e("params", "" + url + params.keySet());
                return params;
            }

            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 100000 ms, that is a 100-second timeout per attempt, with Volley's default retries and
        // backoff.
        int socketTimeout = 100000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);

        // Removes any cached response stored under this URL before queueing, so each resume asks
        // the server again.
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.remove(url);
        AppController.getInstance().addToRequestQueue(postRequest, "req");
    }

    //set item in recycler view
    public class RowAttraction extends RecyclerView.Adapter<RowAttraction.MyViewHolder> {
        /**
         * Holds the list passed in by reference, so changes to list_fav show here after a notify.
         */
        private List<AttractionModel> arraylist;
        private Context mContext;

        public RowAttraction(Context mContext, List<AttractionModel> arraylist) {
            this.arraylist = arraylist;
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows use the row_events layout, in which only the image, title, detail text and
            // container are looked up.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_events, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final AttractionModel model = arraylist.get(position);
            // The subtitle goes into the detail text view; the description is not shown in the
            // row.
            holder.txt_detail.setText(model.getSubtitle());
            holder.txt_title.setText(model.getTitle());
            Glide.with(getActivity()).load(model.getImage()).into(holder.imgPlace);

            holder.linMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", model);

                    // Only the "activities" type opens a screen; a tap on any other info_type does
                    // nothing.
                    if (model.getType().equals("activities")) {
                        // The model travels in the extras under "user", the same key the news flow
                        // uses in fragment arguments.
                        Intent intent_activity = new Intent(getActivity().getApplication(), HistoryAndCultureActivityDetailActivity.class);
                        intent_activity.putExtras(bundle);
                        startActivity(intent_activity);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return arraylist.size();
        }

        /**
         * LinDetail, linear_cost, txt_place and txt_price are declared but not looked up, so they
         * stay null.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgPlace;
            public LinearLayout LinDetail, linear_cost, linMain;
            private TextView txt_detail, txt_title, txt_place, txt_price;

            public MyViewHolder(View view) {
                super(view);
                imgPlace = view.findViewById(R.id.imgPlace);
                txt_detail = view.findViewById(R.id.txt_detail);
                txt_title = view.findViewById(R.id.txt_title);
                linMain = view.findViewById(R.id.linMain);
            }
        }
    }


    @Override
    public void onResume() {
        // Runs on every resume, including a return from the detail activity, so the wishlist is
        // reloaded each time the screen comes back.
        if (Consts.getInstance().isNetworkAvailable(getActivity().getApplication())) {
            Get_wishlist();
        } else {
            Toast.makeText(getActivity().getApplication(), "networkcheck", Toast.LENGTH_SHORT).show();
        }
        Log.e("onresume ", "onresume");
        // The superclass call comes after the fetch has been queued; the request itself completes
        // later on the Volley callbacks.
        super.onResume();
    }
}
