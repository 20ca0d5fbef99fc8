package com.gallerel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gallerel.R;
import com.gallerel.model.CommentItem;
import com.gallerel.ui.widget.CircleImageView;
import com.gallerel.utils.PrefUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Rows of the comment screen: each comment with its author, date and text, the reply action for
 * everyone and edit/delete for the signed-in user's own comments, and below it its replies, each
 * with edit/delete for the user's own. Taps go to the screen's CommentActionListener with the
 * tapped view, so the screen switches on its id.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    /** What the comment screen does with a tap on a row's actions. */
    public interface CommentActionListener {
        /** Delete of a comment (view R.id.textDeleteComment). */
        void onDeleteClick(View view, CommentItem item, int parentPosition);

        /**
         * Reply to or edit a comment (R.id.textReplyComment, R.id.textUpdateComment; replyId and
         * subComment null), or edit or delete a reply (R.id.textEditCommentRep,
         * R.id.textDeleteCommentRep; subComment is the reply's JSON object, replyId its SubId).
         */
        void onActionClick(View view, CommentItem item, int position, View giveReply, String replyId,
                           String parentId, JsonObject subComment);
    }

    private final Context context;
    private final CommentActionListener listener;
    private final ArrayList<CommentItem> items = new ArrayList<>();

    public CommentAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(ArrayList<CommentItem> list) {
        items.addAll(list);
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentHolder holder, int position) {
        final CommentItem item = items.get(position);
        CommentItem.User user = item.getUser();
        holder.txtName.setText(user != null ? user.getName() : "");
        holder.txtDate.setText(item.getDate());
        holder.txtComment.setText(item.getCommentText());
        showPhoto(holder.imgUser, user != null ? user.getPhoto(context) : "");

        int mine = user != null && isMine(user.getUserId(), user.getUserTypeId()) ? View.VISIBLE : View.GONE;
        holder.textUpdateComment.setVisibility(mine);
        holder.textDeleteComment.setVisibility(mine);

        holder.textDeleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(v, item, holder.getAdapterPosition());
            }
        });
        View.OnClickListener commentAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClick(v, item, holder.getAdapterPosition(), holder.textReplyComment,
                        null, item.getId(), null);
            }
        };
        holder.textReplyComment.setOnClickListener(commentAction);
        holder.textUpdateComment.setOnClickListener(commentAction);

        holder.layoutReplies.removeAllViews();
        for (final JsonObject sub : readReplies(item.getReply())) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_reply_comment, holder.layoutReplies, false);
            TextView name = row.findViewById(R.id.txtReplyName);
            TextView text = row.findViewById(R.id.txtReplyComment);
            View edit = row.findViewById(R.id.textEditCommentRep);
            View delete = row.findViewById(R.id.textDeleteCommentRep);
            JsonObject details = sub.has("SubUserDetails") && sub.get("SubUserDetails").isJsonObject()
                    ? sub.getAsJsonObject("SubUserDetails") : null;
            name.setText(string(details, "Name"));
            text.setText(string(sub, "SubCommentText"));
            showPhoto(row.findViewById(R.id.imgReplyUser),
                    CommentItem.User.getPhotoUrl(context, string(details, "PhotoPath")));
            int replyMine = details != null && isMine(string(details, "UserId"),
                    details.has("UserTypeId") && !details.get("UserTypeId").isJsonNull()
                            ? details.get("UserTypeId").getAsInt() : 0) ? View.VISIBLE : View.GONE;
            edit.setVisibility(replyMine);
            delete.setVisibility(replyMine);
            View.OnClickListener replyAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onActionClick(v, item, holder.getAdapterPosition(), row,
                            string(sub, "SubId"), item.getId(), sub);
                }
            };
            edit.setOnClickListener(replyAction);
            delete.setOnClickListener(replyAction);
            holder.layoutReplies.addView(row);
        }
        holder.layoutReplies.setVisibility(holder.layoutReplies.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Whether the signed-in user wrote it: the same id and user type the screen sends when it
     * deletes (LoggedInId is the teacher id for type 2, the user id otherwise).
     */
    private boolean isMine(String userId, int userTypeId) {
        int type = PrefUtils.getUserType(context);
        String loggedInId = type == 2 ? PrefUtils.getTeacherId(context) : PrefUtils.getUserId(context);
        return userTypeId == type && !TextUtils.isEmpty(userId) && userId.equals(loggedInId);
    }

    private void showPhoto(CircleImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.person_image_empty);
        } else {
            Glide.with(context).load(url.replace(" ", "%20")).placeholder(R.drawable.person_image_empty).into(view);
        }
    }

    /**
     * The replies the screen stored: the "Reply" value as JSON text, which may itself be a JSON
     * string holding the array. Anything else gives no replies.
     */
    private static ArrayList<JsonObject> readReplies(String reply) {
        ArrayList<JsonObject> list = new ArrayList<>();
        if (TextUtils.isEmpty(reply)) {
            return list;
        }
        try {
            JsonElement element = JsonParser.parseString(reply);
            if (element.isJsonPrimitive()) {
                element = JsonParser.parseString(element.getAsString());
            }
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for (JsonElement e : array) {
                    if (e.isJsonObject()) {
                        list.add(e.getAsJsonObject());
                    }
                }
            }
        } catch (RuntimeException e) {
            // Not JSON: no replies.
        }
        return list;
    }

    private static String string(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final CircleImageView imgUser;
        final TextView txtName;
        final TextView txtDate;
        final TextView txtComment;
        final View textReplyComment;
        final View textUpdateComment;
        final View textDeleteComment;
        final LinearLayout layoutReplies;

        CommentHolder(View view) {
            super(view);
            imgUser = view.findViewById(R.id.imgUser);
            txtName = view.findViewById(R.id.txtName);
            txtDate = view.findViewById(R.id.txtDate);
            txtComment = view.findViewById(R.id.txtComment);
            textReplyComment = view.findViewById(R.id.textReplyComment);
            textUpdateComment = view.findViewById(R.id.textUpdateComment);
            textDeleteComment = view.findViewById(R.id.textDeleteComment);
            layoutReplies = view.findViewById(R.id.layoutReplies);
        }
    }
}
