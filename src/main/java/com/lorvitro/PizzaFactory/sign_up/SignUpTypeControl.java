/*
 * Lets the user pick user or business sign-up by moving the sign-in activity to another step, and
 * opens the terms screen from its link.
 */
package com.lorvitro.PizzaFactory.sign_up;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity.TermsOfServiceActivity;
import com.lorvitro.PizzaFactory.activity_v3.SignInActivity;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;

public class SignUpTypeControl extends ViewPageBase {
    SignInActivity _activity;
    View _contentView;
    Button _userSignUp;
    Button _businessSignUp;
    TextView _terms;

    public SignUpTypeControl(SignInActivity activity, String name) {
        super(activity, name);

        _activity = activity;
        // Inflated without a parent and handed out by getView.
        _contentView = _activity.getLayoutInflater().inflate(R.layout.sign_up_type, null);
        _userSignUp = (Button) _contentView.findViewById(R.id.signUpTypeUser);
        _businessSignUp = (Button) _contentView.findViewById(R.id.signUpTypeBusiness);
        _terms = (TextView) _contentView.findViewById(R.id.signInTerms);

        _userSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button only changes the activity's step to 2 or 3; this page keeps no state
                // of its own.
                _activity.showStep(2);
            }
        });

        _businessSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _activity.showStep(3);
            }
        });

        _terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermsOfServiceActivity.start(_activity);
            }
        });
    }

    @Override
    public final View getView() {
        return _contentView;
    }
}
