package in.co.dalrorex.coolguard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.co.dalrorex.session.PrefManager;

/**
 * One tour page: a title and a text that say what the controls of one screen do. The button
 * clears PrefManager's first-time flag, which the screen set before opening the tour, and ends
 * the tour.
 */
public abstract class Take_Tour_Base extends AppCompatActivity {

    private final int titleId;
    private final int textId;

    protected Take_Tour_Base(int titleId, int textId) {
        this.titleId = titleId;
        this.textId = textId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_tour);
        ((TextView) findViewById(R.id.txt_tour_title)).setText(titleId);
        ((TextView) findViewById(R.id.txt_tour_text)).setText(textId);
        Button btnGotIt = (Button) findViewById(R.id.btn_tour_done);
        btnGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrefManager(Take_Tour_Base.this).setFirstTimeLaunch(false);
                finish();
            }
        });
    }
}
