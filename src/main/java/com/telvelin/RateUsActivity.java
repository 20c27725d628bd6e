/*
 * Shows a rating screen with a star bar, an emoji and a label that follow the chosen rating, a
 * button that opens the app's store listing, and a feedback form with reason radio buttons.
 * onCreate starts the screen at five stars, wires the listeners and applies the stored colors.
 * Each rating change is mirrored to a second bar and updates the label, emoji and button text. The
 * reason group shows the comment box only for the fifth option, and submit maps the checked option
 * to a reason string, requiring a comment for that option.
 */
package com.telvelin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Views.FontTextView;
import com.telvelin.network.PrefsManager;

public class RateUsActivity extends AppCompatActivity {
    Button rateButton;
    RatingBar ratingBar;
    TextView ratingText;
    ImageButton closeButton;
    ImageButton closeLayoutButton;
    ImageView emojiImage;
    RadioGroup reasonGroup;
    EditText commentEdit;
    Button submitButton;
    String feedbackMessage;
    PrefsManager session;
    TextView promptText;
    FontTextView toolbarTitle;
    Toolbar toolbar;
    /**
     * The rounded star count, null until the first rating change; Math.round(4.5f) gives 5.
     */
    Integer ratingValue;
    RatingBar secondRatingBar;
    /**
     * Keeps the last matched reason across submit clicks, so an earlier choice stays set until
     * another option matches.
     */
    String selectedReason = "";

    public RateUsActivity() {
        Integer.valueOf(5);
        String[] ratingLabels = {"I Hated it", "I Disliked it", "It's OK", "I Liked it", "I Loved it"};
    }

    /**
     * A null or malformed fontColor makes parseColor throw, and the empty catch then skips every
     * later step, including the toolbar background. The theme color is applied only when it is not
     * the literal "color".
     */
    void applyColors() {
        try {
            String themeColor = this.session.readString("color");
            String fontColor = this.session.readString("fontcolor");
            this.toolbarTitle.setTextColor(Color.parseColor(fontColor));
            this.rateButton.setTextColor(Color.parseColor(fontColor));
            this.submitButton.setTextColor(Color.parseColor(fontColor));
            this.commentEdit.setTextColor(Color.parseColor(fontColor));
            this.ratingText.setTextColor(Color.parseColor(fontColor));
            this.promptText.setTextColor(Color.parseColor(fontColor));
            if (!themeColor.equals("color")) {
                this.toolbar.setBackgroundColor(Color.parseColor(themeColor));
                this.rateButton.setBackgroundColor(Color.parseColor(themeColor));
            }
        } catch (Exception unused) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_activity);
        this.ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        this.secondRatingBar = (RatingBar) findViewById(R.id.ratingBar1);
        this.rateButton = (Button) findViewById(R.id.button_rate);
        this.submitButton = (Button) findViewById(R.id.button_submit);
        this.ratingText = (TextView) findViewById(R.id.feedback);
        this.emojiImage = (ImageView) findViewById(R.id.imageview);
        this.closeButton = (ImageButton) findViewById(R.id.close);
        this.closeLayoutButton = (ImageButton) findViewById(R.id.close_ll1);
        RelativeLayout rateQuestionLayout = (RelativeLayout) findViewById(R.id.rl_rate_ques);
        RelativeLayout starLayout = (RelativeLayout) findViewById(R.id.star_layout);
        this.promptText = (TextView) findViewById(R.id.text);
        this.commentEdit = (EditText) findViewById(R.id.message);
        this.reasonGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // The initial label and button text match the five-star branch of RatingChangeListener.
        // This setRating runs before the listener is attached, so it triggers no callback.
        this.ratingText.setText("I Loved it");
        this.ratingBar.setRating(5.0f);
        this.rateButton.setText("Rate Us 5 Star");
        this.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener());
        this.session = new PrefsManager(this);
        this.toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar1);
        this.rateButton.setOnClickListener(new RateClickListener());
        // A view holds a single click listener, so this one replaces RateClickListener. It tries
        // the market URI first and opens the web listing when no installed app handles that URI.
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateUsActivity.this.getPackageName();
                try {
                    RateUsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.storeapp")));
                } catch (ActivityNotFoundException unused) {
                    RateUsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.storeapp")));
                }
            }
        });
        this.submitButton.setOnClickListener(new SubmitClickListener());
        this.closeButton.setOnClickListener(new CloseClickListener());
        this.closeLayoutButton.setOnClickListener(new BackClickListener());
        this.reasonGroup.setOnCheckedChangeListener(new ReasonCheckedListener());
        applyColors();
    }

    /**
     * Closes the screen from the layout's inner close button.
     */
    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public void onClick(View view) {
            RateUsActivity.this.finish();
        }
    }

    /**
     * Closes the screen from the main close button.
     */
    class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        @Override
        public void onClick(View view) {
            RateUsActivity.this.finish();
        }
    }

    class RateClickListener implements View.OnClickListener {
        RateClickListener() {
        }

        @Override
        public void onClick(View view) {
            RateUsActivity.this.getPackageName();
            RateUsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.storeapp")));
        }
    }

    /**
     * Only exact whole ratings from 1 to 5 pick a label and drawable; any other value, such as 0
     * or 2.5, falls through. When the user sets such a value, the bar is forced to 1, which calls
     * this listener again with rating 1 and fromUser false and lands in the first branch.
     */
    class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
        RatingChangeListener() {
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            RateUsActivity.this.ratingValue = Integer.valueOf(Math.round(rating));
            // The second bar mirrors the raw value, including a half-star before it is corrected
            // to one star.
            RateUsActivity.this.secondRatingBar.setRating(rating);
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(rating);
            Log.d("ratingvalue", sb.toString());
            if (rating == 1.0f) {
                RateUsActivity.this.ratingText.setText("I Hated it");
                RateUsActivity.this.emojiImage.setImageDrawable(RateUsActivity.this.getResources().getDrawable(R.drawable.ic_rate_one));
                RateUsActivity.this.rateButton.setText("Rate Us");
            } else if (rating == 2.0f) {
                RateUsActivity.this.ratingText.setText("I Disliked it");
                RateUsActivity.this.emojiImage.setImageDrawable(RateUsActivity.this.getResources().getDrawable(R.drawable.ic_rate_two));
                RateUsActivity.this.rateButton.setText("Rate Us");
            } else if (rating == 3.0f) {
                RateUsActivity.this.ratingText.setText("It's OK");
                RateUsActivity.this.emojiImage.setImageDrawable(RateUsActivity.this.getResources().getDrawable(R.drawable.ic_rate_three));
                RateUsActivity.this.rateButton.setText("Rate Us");
            } else if (rating == 4.0f) {
                RateUsActivity.this.ratingText.setText("I Liked it");
                RateUsActivity.this.emojiImage.setImageDrawable(RateUsActivity.this.getResources().getDrawable(R.drawable.ic_rate_four));
                RateUsActivity.this.rateButton.setText("Rate Us");
            } else if (rating == 5.0f) {
                RateUsActivity.this.ratingText.setText("I Loved it");
                RateUsActivity.this.emojiImage.setImageDrawable(RateUsActivity.this.getResources().getDrawable(R.drawable.ic_rate_five));
                RateUsActivity.this.rateButton.setText("Rate Us 5 Star");
            } else if (fromUser) {
                // user picked below one star: force one star
                ratingBar.setRating(1.0f);
                RateUsActivity.this.ratingText.setText("I Hated it");
                RateUsActivity.this.emojiImage.setImageDrawable(RateUsActivity.this.getResources().getDrawable(R.drawable.ic_rate_one));
                RateUsActivity.this.rateButton.setText("Rate Us");
            }
        }
    }

    class ReasonCheckedListener implements RadioGroup.OnCheckedChangeListener {
        ReasonCheckedListener() {
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // The toast echoes the chosen option's label, and the comment box is visible only
            // while the fifth option is checked.
            Toast.makeText(RateUsActivity.this.getApplicationContext(), ((RadioButton) RateUsActivity.this.findViewById(checkedId)).getText(), Toast.LENGTH_SHORT).show();
            if (checkedId == R.id.fifth_point) {
                RateUsActivity.this.commentEdit.setVisibility(View.VISIBLE);
            } else {
                RateUsActivity.this.commentEdit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the checked radio id to a fixed reason string. The fifth option needs a non-empty
     * comment, or a toast is shown and the method returns before anything is stored. With nothing
     * checked the id is -1, no branch matches, and the prompt toast appears unless an earlier
     * submit stored a reason.
     */
    class SubmitClickListener implements View.OnClickListener {
        SubmitClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (RateUsActivity.this.reasonGroup.getCheckedRadioButtonId() == R.id.first_point) {
                RateUsActivity.this.selectedReason = "App is slow/crashes frequently";
            } else if (RateUsActivity.this.reasonGroup.getCheckedRadioButtonId() == R.id.second_point) {
                RateUsActivity.this.selectedReason = "Product information is incorrect";
            } else if (RateUsActivity.this.reasonGroup.getCheckedRadioButtonId() == R.id.third_point) {
                RateUsActivity.this.selectedReason = "Did not understand app features";
            } else if (RateUsActivity.this.reasonGroup.getCheckedRadioButtonId() == R.id.fourth_point) {
                RateUsActivity.this.selectedReason = "Couldn't complete the transaction";
            } else if (RateUsActivity.this.reasonGroup.getCheckedRadioButtonId() == R.id.fifth_point) {
                if (RateUsActivity.this.commentEdit.getText().toString().length() == 0) {
                    Toast.makeText(RateUsActivity.this, "Please Enter Comment.", Toast.LENGTH_SHORT).show();
                    return;
                }
                RateUsActivity.this.selectedReason = "Others";
            }
            // The comment text is captured for every option, even when the comment box is hidden.
            RateUsActivity.this.feedbackMessage = RateUsActivity.this.commentEdit.getText().toString();
            if (RateUsActivity.this.selectedReason.equals("")) {
                Toast.makeText(RateUsActivity.this, "Please status an option!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
