/*
 * Holds the views of one shot row, looked up once when the holder is created so that ShotAdapter
 * can rebind recycled rows without searching the tree again.
 */
package quality.tool.sensor.apps.labs.shots.view.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import quality.tool.sensor.apps.labs.R;

public class ShotViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private so ShotAdapter sets text, images and click listeners on these directly.
     */
    TextView shotName;
    ImageView sensorImage;
    TextView firstValue;
    TextView firstName;
    TextView secondValue;
    TextView secondName;
    TextView thirdValue;
    TextView thirdName;

    ImageButton shareButton;
    ImageButton deleteButton;


    /**
     * Expects the combined fragment-plus-row layout from ShotAdapter.inflateViewHolder; a missing
     * id leaves its field null, and binding that row then throws NullPointerException.
     */
    public ShotViewHolder(View itemView) {
        super(itemView);
        shotName = (TextView) itemView.findViewById(R.id.shot_name);
        sensorImage = (ImageView) itemView.findViewById(R.id.image_sensor);

        firstName = (TextView) itemView.findViewById(R.id.first_name);
        secondName = (TextView) itemView.findViewById(R.id.second_name);
        thirdName = (TextView) itemView.findViewById(R.id.third_name);
        firstValue = (TextView) itemView.findViewById(R.id.first_value);
        secondValue = (TextView) itemView.findViewById(R.id.second_value);
        thirdValue = (TextView) itemView.findViewById(R.id.third_value);

        shareButton = (ImageButton) itemView.findViewById(R.id.share_button);
        deleteButton = (ImageButton) itemView.findViewById(R.id.delete_button);
    }
}
