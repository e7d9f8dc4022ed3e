/*
 * Fetches a history entry made of a title, a subtitle and an image, and shows it in fixed views
 * instead of a list. onCreateView sets window flags, reads the saved language, hides the back
 * control and calls Get_history only when a network is available. Get_history queues a Volley POST
 * whose success listener writes each Detail element's fields straight into txtTitle, txtSubTitle
 * and imageview.
 */
package com.gartelix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.gartelix.Model.AttractionModel;
import com.gartelix.R;
import com.gartelix.utility.AppController;
import com.gartelix.utility.Consts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    RecyclerView recycleEvents;
    Context mContext;
    ProgressBar progress;
    TextView txtTitle,txtSubTitle;
    RelativeLayout image_back;
    ImageView imageview;
    SharedPreferences preferences;
    String language;
    ArrayList<AttractionModel> list_events = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_home, container, false);
        // Both FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN are added to the host activity's
        // window. Because this is the activity's window, the other fragments clear FLAG_FULLSCREEN
        // again when their views are created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        mContext = getActivity();
        preferences = getActivity().getSharedPreferences("Language", Context.MODE_PRIVATE);
        language = preferences.getString("language", "");
        image_back=rootView.findViewById(R.id.image_back);
        imageview=rootView.findViewById(R.id.imageview);
        txtTitle=rootView.findViewById(R.id.txtTitle);
        txtSubTitle=rootView.findViewById(R.id.txtSubTitle);
        progress=rootView.findViewById(R.id.progress);

        // image_back from the layout is hidden, so this screen offers no back control of its own.
        image_back.setVisibility(View.GONE);

        if (Consts.getInstance().isNetworkAvailable(getActivity().getApplication())) {
            Get_history();
        } else {
            Toast.makeText(getActivity().getApplication(), "networkcheck", Toast.LENGTH_SHORT).show();
        }

        return rootView;

    }
    /**
     * Unlike the other loaders, this one clears no list, because results go straight into views.
     */
    private void Get_history() {
        progress.setVisibility(View.VISIBLE);

        Response.Listener<String> reqSuccessListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", "https://203.0.113.10/api/user/get_history"+ response);

                try {
                    Log.e("try", "try");
                    progress.setVisibility(View.GONE);
                    JSONObject json_main = new JSONObject(response);
                    Log.e("json_main", "" + json_main);
                    String status=json_main.getString("status");
                    if(status.equalsIgnoreCase("true"))
                    {
                        JSONArray jsonArray = json_main.getJSONArray("Detail");
                        // Every element overwrites the same three views, so the last element wins:
                        // with three entries, only the third's title, subtitle and image remain.
                        // With none, the views keep whatever they showed before.
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            txtTitle.setText(jsonArray.getJSONObject(i).getString("title"));
                            txtSubTitle.setText(jsonArray.getJSONObject(i).getString("subtitle"));

                            String image=jsonArray.getJSONObject(i).getString("image");

                            // Glide loads through the host activity, so the load is tied to that
                            // activity's lifecycle. A later element's load replaces an earlier one
                            // on the same ImageView.
                            Glide.with(getActivity()).load(image).into(imageview);
                        }
                    } else {
                        // Any status other than "true" (ignoring case) shows the server's
                        // error_msg; a missing error_msg throws and is caught below.
                        Toast.makeText(mContext, json_main.getString("error_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    progress.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        };
        // Network failures, timeouts and non-success HTTP codes are only logged, and the spinner
        // is hidden.
        Response.ErrorListener reqErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString() + "");
                progress.setVisibility(View.GONE);

            }
        };

        // There is no getHeaders override here, so the params go out with Volley's default
        // form-encoded body content type.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://203.0.113.10/api/user/get_history", reqSuccessListener, reqErrorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lang", language);
                params.put("secretkey", "YOUR_SECRET_KEY");
                // the secret key is left out of the log
                Log.e("params", "https://203.0.113.10/api/user/get_history"+ params.get("lang"));
                return params;
            }

        };

        // At 100000 ms per attempt, Volley's default single retry with multiplier 1 waits 200000
        // ms, so a failure can take about 300 seconds to surface.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // drop any cached response so the content is always reloaded
        AppController.getInstance().getRequestQueue().getCache().remove("https://203.0.113.10/api/user/get_history");
        AppController.getInstance().addToRequestQueue(stringRequest, "req");
    }

}
