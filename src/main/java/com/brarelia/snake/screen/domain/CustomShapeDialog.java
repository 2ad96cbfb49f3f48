/*
 * Shows a caller-supplied layout as a dialog with a single-choice list of strings. The layout must
 * contain a ListView with id model_list_id, which onCreate fills through a ShapeListViewAdapter
 * over the list. Clicking an entry passes its text to the ClickListener and closes the dialog.
 */
package com.brarelia.snake.screen.domain;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarelia.snake.screen.R;
import com.brarelia.snake.screen.view.ShapeListViewAdapter;

import java.util.List;

public class CustomShapeDialog extends Dialog implements AdapterView.OnItemClickListener{
    private Context context;
    private int layout;
    private ClickListener clickListener;
    private List<String> list;



    private ListView modelListView;
    private ShapeListViewAdapter modelAdapter;

    public CustomShapeDialog(Context context, int theme, int layout, List<String> list, ClickListener clickListener) {
        super(context, theme);
        this.context = context;
        this.layout = layout;
        this.clickListener = clickListener;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);



        modelAdapter = new ShapeListViewAdapter(context, list);
        modelListView = findViewById(R.id.model_list_id);
        modelListView.setAdapter(modelAdapter);

        modelListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        modelListView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The click position indexes the same list the adapter was built from.
        String content = list.get(position);
        clickListener.getCallResult(content);
        // The dialog closes after every pick, so each showing yields at most one callback.
        dismiss();
    }
}
