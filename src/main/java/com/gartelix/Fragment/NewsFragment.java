/*
 * Fetches the news list from the server and shows it in one column; tapping a row opens
 * NewsDeatilFragment for that item. onCreateView sets the window flags and reads the language from
 * the "Language" preferences. It calls Get_news only when the network check passes, otherwise it
 * shows a toast. Get_news posts a form request through the app-wide Volley queue. Its response
 * listener parses the "Detail" array into AttractionModel objects in list_news and attaches a
 * RowHome adapter, which binds each row and swaps in the detail fragment on click, with a back
 * stack entry.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import com.gartelix.Model.AttractionModel;
import com.gartelix.R;
import com.gartelix.utility.AppController;
import com.gartelix.utility.Consts;
import com.gartelix.utility.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends Fragment {

    RecyclerView recycleNews;
    String language;
    SharedPreferences preferences;
    ProgressBar progress;
    /**
     * Shared by reference with the RowHome adapter built from it, and cleared at the start of each
     * Get_news.
     */
    ArrayList<AttractionModel> list_news = new ArrayList<>();
    Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_news, container, false);
        recycleNews = view.findViewById(R.id.recycleNews);
        progress = view.findViewById(R.id.progress);

        // Clearing FLAG_FULLSCREEN undoes the fullscreen flag that NewsDeatilFragment adds to the
        // same activity window.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        preferences = getActivity().getSharedPreferences("Language", Context.MODE_PRIVATE);
        // Falls back to an empty string when no language was stored; that value is still sent as
        // "lang".
        language = preferences.getString("language", "");

        Log.e("Lang", "" + language);
        if (Consts.getInstance().isNetworkAvailable(getActivity().getApplication())) {
            Get_news();
        } else {
            Toast.makeText(getActivity().getApplication(), "networkcheck", Toast.LENGTH_SHORT).show();
        }
        return view;

    }
//news list from the server
    private void Get_news() {
        // Emptied before the request so a repeated fetch does not append the same items twice.
        list_news.clear();
        progress.setVisibility(View.VISIBLE);
        final String url = "https://203.0.113.10/api/user/get_news";
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", url + response);

                try {
                    Log.e("try", "try");
                    // Hidden before parsing, so every response that arrives, valid or not, ends
                    // the spinner; the catch below hides it as well.
                    progress.setVisibility(View.GONE);
                    JSONObject json_main = new JSONObject(response);
                    Log.e("json_main", "" + json_main);
                    // The status is read as text and compared case-insensitively, so "true" and
                    // "TRUE" both count as success; any other value shows the server's error_msg
                    // instead.
                    if (json_main.getString("status").equalsIgnoreCase("true")) {

                        JSONArray array = json_main.getJSONArray("Detail");
                        for (int i = 0; i < array.length(); i++) {
                            AttractionModel model = new AttractionModel();
                            // getString throws if a key is missing; the catch then skips the
                            // remaining items and the adapter setup, leaving list_news only partly
                            // filled.
                            model.setTitle(array.getJSONObject(i).getString("title"));
                            model.setDescription(array.getJSONObject(i).getString("description"));
                            model.setDate(array.getJSONObject(i).getString("news_date"));
                            // The "images" array is stored as its JSON text so NewsDeatilFragment
                            // can parse it again later.
                            model.setArryImage(array.getJSONObject(i).getString("images"));
                            model.setRead_time(array.getJSONObject(i).getString("read_time"));
                            JSONArray arr_item = array.getJSONObject(i).getJSONArray("images");

                            // Every pass assigns element 0, so the row image is the first URL; an
                            // empty array leaves the model's image unset.
                            for (int j = 0; j < arr_item.length(); j++) {
                                String imageitem = (String) arr_item.get(0);
                                model.setImage(imageitem);
                            }
                            list_news.add(model);
                        }
                        // An adapter is only attached when at least one item was parsed, so an
                        // empty "Detail" array leaves the list without items.
                        if (list_news.size() > 0) {
                            RowHome adapter = new RowHome(mContext, list_news);
                            // A GridLayoutManager with span 1 and vertical orientation lays rows
                            // out as a single-column list.
                            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
                            recycleNews.setLayoutManager(layoutManager);
                            recycleNews.setAdapter(adapter);
                        }
                    } else {
                        Toast.makeText(getActivity(), "" + json_main.getString("error_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Covers JSON errors and a missing or non-string "status", after which nothing
                    // is shown.
                    progress.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                // Network failures and timeouts only log and stop the spinner; the list stays
                // empty.
                progress.setVisibility(View.GONE);
            }
        };

        // Sent as a POST whose form body holds the language and a fixed key parameter; getParams
        // is read by Volley when it builds the body.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lang", language);
                params.put("secretkey", "YOUR_SECRET_KEY");
                Log.e("params", "" + url + params.keySet());
                return params;
            }

            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 100000 ms gives each attempt a 100-second timeout, with Volley's default retry count and
        // backoff multiplier.
        int socketTimeout = 100000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);

        // Drops any cached entry stored under this URL, so the queue does not serve a stored copy
        // of an earlier response.
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.remove(url);
        // The shared queue from AppController sends the request, and the result comes back through
        // the listeners above.
        AppController.getInstance().addToRequestQueue(postRequest, "req");
    }
    /**
     * Binds list_news rows; it holds the same list object passed in, not a copy, so clearing
     * list_news also empties this adapter.
     */
    public class RowHome extends RecyclerView.Adapter<RowHome.MyViewHolder> {
        private List<AttractionModel> arraylist;
        private Context mContext;

        public RowHome(Context mContext, List<AttractionModel> arraylist) {
            this.arraylist = arraylist;
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_news, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final AttractionModel model = arraylist.get(position);
            holder.txt_title.setText(model.getTitle());
            holder.txt_distance.setText(model.getRead_time());
            // The server's news_date is shown after conversion by DateUtils.getNewFormat.
            holder.txt_date.setText(DateUtils.getNewFormat(model.getDate()));
            // Glide is tied to the host activity, and loads the first image URL set during
            // parsing.
            Glide.with(getActivity()).load(model.getImage()).into(holder.imgPlace);

            holder.linmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    Fragment newsDetailFragment = new NewsDeatilFragment();
                    Bundle args = new Bundle();
                    // The key "user" is the one NewsDeatilFragment reads in onCreateView.
                    args.putSerializable("user", model);
                    newsDetailFragment.setArguments(args);

                    // Adding to the back stack is what lets the detail screen's
                    // popBackStackImmediate return to this list.
                    transaction.addToBackStack(null);
                    // Replaces whatever occupies activity_content, so this list fragment's view is
                    // removed while the detail is shown.
                    transaction.replace(R.id.activity_content, newsDetailFragment);
                    transaction.commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return arraylist.size();
        }

        /**
         * Only image, title, date and read-time views are looked up; txt_detail stays unassigned
         * and is not bound.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgPlace;
            public LinearLayout linmain;
            private TextView txt_title, txt_distance, txt_date, txt_detail;


            public MyViewHolder(View view) {
                super(view);
                imgPlace = view.findViewById(R.id.imgPlace);
                txt_title = view.findViewById(R.id.txt_title);
                linmain = view.findViewById(R.id.linmain);
                txt_date = view.findViewById(R.id.txt_date);
                txt_distance = view.findViewById(R.id.txt_distance);
            }
        }
    }
}
