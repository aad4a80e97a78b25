/*
 * Posts a result object to a results server on a background thread and logs how the reply reads.
 * The URL is a base taken from a system property or its default, then a slash, the action and the
 * suffix: action rpush with suffix ?id=1 ends in /rpush?id=1. The reply reaches handleResult on
 * the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PostResultTask extends AsyncTask<String, Integer, String> {
    private String baseUrl = System.getProperty("unnamed.results.url", "http://results.example:8090");
    private String urlSuffix = "";
    private String action = "";

    private PosInfoBean itemBean;

    @Override
    protected String doInBackground(String... params) {
        return postRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    /**
     * Leaves action empty, so the URL is base, slash and suffix, and handleResult looks up the
     * empty key.
     */
    public PostResultTask(PosInfoBean itemBean, String urlSuffix) {
        this.itemBean = itemBean;
        this.urlSuffix = urlSuffix;

    }

    public PostResultTask(PosInfoBean itemBean, String action, String url) {
        this.itemBean = itemBean;
        this.action = action;
        this.urlSuffix = url;
    }

    public void showMessage(String message) {
        Logger2.printError("https error: " + message);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showMessage("提交结果到服务器....");
    }

    protected String postRequest(String... arg0) {
        String url = this.baseUrl + "/" + this.action + this.urlSuffix;
        return HttpHelper.post(url, this.action, itemBean, null);
    }


    /**
     * Null, empty and "error" replies each log their own message. Otherwise the JSON string under
     * the action key decides: rpush needs OK in it, get needs it non-empty. Any other action, a
     * failed check or a JSON error such as a missing key falls through to the final message.
     */
    protected void handleResult(String result) {
        super.onPostExecute(result);

        if (result == null) {
            showMessage("  \n提交失败！！请检查网络\n  ");
            return;
        }
        if (result.equals("")) {
            showMessage("  \n异常！！请检查网络\n  ");
            return;
        }
        if (result.equals("error")) {
            showMessage("  \n异常了！请检查网络\n  ");
            return;
        }
        try {
            JSONObject js = new JSONObject(result);
            String str = js.getString(action);
            Logger2.error("rpush--: " + str);
            if ("rpush".equals(action)) {
                if (str.indexOf("OK") >= 0) {
                    showMessage("  \n测试结果提交成功\n  ");
                    return;
                }
            } else if ("get".equals(action)) {
                if (str != null && !"".equals(str)) {
                    showMessage("  \n测试结果提交成功\n  ");
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showMessage("  \n出错了，有可能是超时了\n  ");
    }
}
