package sweet.Candy.Android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The offer list shown on Back: fetched once from the offer server, then listed in a dialog whose
 * entries open their page and whose Exit button leaves the game.
 */
public class JiFenExit {

	private Activity activity;
	private String url;
	/**
	 * The fetch thread replaces the whole list in one assignment and never changes it in place, so
	 * the UI thread sees either the old list or the complete new one.
	 */
	volatile List<jifen_BookModel> list = new ArrayList<jifen_BookModel>();

	public JiFenExit(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	/**
	 * Fetches the list on a background thread: a JSON array of objects whose keys are
	 * jifen_BookModel's field names. No body or a bad one leaves the list empty.
	 */
	public void addJFQ() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] body = new jifen_MyHttpGet(url).httpGet();
				if (body == null) {
					Log.e("JiFenExit", "no offer list from " + url);
					return;
				}
				try {
					JSONArray array = new JSONArray(new String(body, "UTF-8"));
					List<jifen_BookModel> books = new ArrayList<jifen_BookModel>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						jifen_BookModel book = new jifen_BookModel();
						// Only public fields are filled. int fields are read as numbers and every
						// other field as a string. A key that is absent leaves the field's
						// default.
						for (Field f : jifen_BookModel.class.getFields()) {
							if (obj.has(f.getName())) {
								f.set(book, f.getType() == int.class ? (Object) obj.getInt(f.getName()) : obj.getString(f.getName()));
							}
						}
						books.add(book);
					}
					list = books;
				} catch (Exception e) {
					Log.e("JiFenExit", "bad offer list from " + url, e);
				}
			}
		}).start();
	}

	/** Shows the list with Exit and Cancel; with no entries, the buttons alone. */
	public void showMore() {
		// The dialog must be built on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Taken once so that the click index matches the names shown, even if a fetch
				// finishes meanwhile.
				final List<jifen_BookModel> books = list;
				String[] names = new String[books.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = books.get(i).book_name;
				}
				new AlertDialog.Builder(activity).setTitle("More games").setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(books.get(which).out_book_url)));
					}
				}).setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton("Cancel", null).show();
			}
		});
	}
}
