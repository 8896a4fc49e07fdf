/*
 * Fetches a member list from a web service and turns the JSON reply into Member objects kept in
 * memory. fetchMembers starts a POST through the shared WebService and registers this object as
 * its handler. handleResponse later receives the body, rebuilds the list and notifies the
 * listener, after which callers read the results by index.
 */
package com.melrelor.model;

import android.content.Context;
import android.widget.Toast;

import com.melrelor.tool.WebService;
import com.melrelor.util.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Members implements WebService.HandlingResponse {

    private int member_cnt;
    private ArrayList<Member> memberContentArrayList=new ArrayList<Member>();
    private WebService dataprovider;
    private Context context;
    public MembersFetchOnCompleteListener membersFetchOnCompleteListener;

    /**
     * The request must start before the handler is registered, because
     * asynchronousRetrieveResponse creates the fresh slot that setHandlingResponse then fills.
     */
    public void fetchMembers(Context context, String serviceUrl, String param, MembersFetchOnCompleteListener listener, boolean isShowingLoader) {

        this.context = context;
        membersFetchOnCompleteListener = listener;
        dataprovider = WebService.getInstance();
        dataprovider.asynchronousRetrieveResponse(context, serviceUrl, param,isShowingLoader, Constants.POST_METHOD);
        dataprovider.setHandlingResponse(this);
    }

    @Override
    public void handleResponse(String json) {
        // The same list is emptied on each reply, but a parse error partway through keeps the
        // members added before it.
        memberContentArrayList.clear();
        if(json != null) {
            JSONObject jsonObject = null;
            try{
                jsonObject = new JSONObject(json);

                // member_cnt is the server's own figure, not the list size; on a body that isn't
                // JSON it keeps its previous value.
                this.setMember_cnt(jsonObject.getInt("member_cnt"));

                // parsing member info
                JSONArray jsonArray = jsonObject.getJSONArray("members");
                for (int i=0; i<jsonArray.length(); i++){
                    Member member_obj = new Member();

                    JSONObject jsonobj = jsonArray.getJSONObject(i);

                    member_obj.setId(jsonobj.getString("id"));
                    member_obj.setName(jsonobj.getString("name"));
                    member_obj.setEvent_name(jsonobj.getString("event_name"));
                    member_obj.setLink(jsonobj.getString("link"));

                    memberContentArrayList.add(member_obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "" + json , Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(context, "No data received from server", Toast.LENGTH_SHORT).show();
        }
        // This runs on every path, even for null or failed replies, so the listener must not be
        // null.
        membersFetchOnCompleteListener.membersFetchOnCompleteBackgroundTask();
    }
    public int countMembersContents() {
        return this.memberContentArrayList.size();
    }
    /**
     * Valid indexes run from 0 to countMembersContents() - 1.
     */
    public Member getMemberContentByIndex(int index)
    {
        return  this.memberContentArrayList.get(index);
    }

    public int getMember_cnt() {
        return member_cnt;
    }

    public void setMember_cnt(int member_cnt) {
        this.member_cnt = member_cnt;
    }

    public interface MembersFetchOnCompleteListener {
        public void membersFetchOnCompleteBackgroundTask();
    }
}
