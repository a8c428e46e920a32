/*
 * A pager page where the user picks an occasion and a text template, then edits the resulting
 * message. The occasion spinner is filled from PersonalizedProductSingleton when the view is
 * created, provided the data's hasText flag is "Y". Choosing an occasion clears the text,
 * remembers its position and loads that occasion's templates into the second spinner, and choosing
 * a template copies its text into the edit box. saveDataToSingleton writes the text and the chosen
 * occasion position back and clears the background image id; the background page reads that
 * position as an index into the occasions list.
 */
package com.torvovia.android.personalizeproduct;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.personalizeproduct.model.PersonalizeProductOccasionModel;
import com.torvovia.android.personalizeproduct.model.PersonalizeProductTextTemplateModel;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

public class AddTextFragment extends Fragment {
    private Spinner mSelectOccasion, mSelectTemplate;
    private EditText mAddText;
    private TextView mSelectOccasionPlaceHolder, mSelectTemplatePlaceHolder;
    private ImageView mSelectOccasionArrow, mSelectTemplateArrow;
    /**
     * Backing list for the template spinner; it is kept so that a selected position can be mapped
     * back to its text.
     */
    private List<PersonalizeProductTextTemplateModel> templates;
    private List<PersonalizeProductOccasionModel> occasions;
    /**
     * Spinner position of the chosen occasion, used as an index into the occasions list; it stays
     * 0 until a selection event arrives.
     */
    private int currentOccasionId;

    public AddTextFragment() { }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (getActivity() != null)
                ((PersonalizeProductActivity)getActivity()).showAddTextProgress();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_text, container, false);
        initializeViews(view);
        onClickListener();

        // Both checks guard the getOccasions call; with no data, the occasion spinner gets no
        // adapter.
        if (PersonalizedProductSingleton.getInstance().getPersonalizeData() != null
                && DataValidationFilter.isValidList(PersonalizedProductSingleton.getInstance().getPersonalizeData().getOccasions()))
            setOccasionSpinner(PersonalizedProductSingleton.getInstance().getPersonalizeData().getOccasions());

        return view;
    }

    private void onClickListener() {
        mSelectOccasion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clearing first means that switching occasion drops any text typed for the
                // previous one.
                clearTemplateText();
                currentOccasionId = position;
                setTextTemplateSpinner(occasions.get(position).getTextTemplate());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        mSelectTemplate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mAddText.setText(templates.get(position).getText());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    private void setTextTemplateSpinner(List<PersonalizeProductTextTemplateModel> textTemplateList) {
        if (getActivity() != null) {
            // The array starts empty, so an occasion without templates still gets an adapter, and
            // that adapter replaces the previous occasion's items.
            String[] items = new String[]{};
            if (DataValidationFilter.isValidList(textTemplateList)) {
                ViewUtil.setVisible(mSelectTemplateArrow);
                ViewUtil.setVisibilityGone(mSelectTemplatePlaceHolder);
                templates = textTemplateList;
                items = new String[textTemplateList.size()];
                // Each item shows the template's full text. Example: 3 templates give a 3-entry
                // spinner, and position i maps back to templates.get(i).
                for (int i = 0; i < textTemplateList.size(); i++)
                    items[i] = textTemplateList.get(i).getText();
            } else {
                ViewUtil.setVisibilityGone(mSelectTemplateArrow);
                ViewUtil.setVisible(mSelectTemplatePlaceHolder);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_list_item, items);
            mSelectTemplate.setAdapter(adapter);
        }
    }

    private void setOccasionSpinner(List<PersonalizeProductOccasionModel> occasionList) {
        if (getActivity() != null) {
            // When hasText is not "Y", neither the adapter nor the placeholder state is touched,
            // so the layout's defaults remain.
            if(PersonalizedProductSingleton.getInstance().getPersonalizeData().getHasText().equalsIgnoreCase("Y")) {
                if (DataValidationFilter.isValidList(occasionList)) {
                    ViewUtil.setVisible(mSelectOccasionArrow);
                    ViewUtil.setVisibilityGone(mSelectOccasionPlaceHolder);
                    occasions = occasionList;
                    String[] items = new String[occasionList.size()];
                    for (int i = 0; i < occasionList.size(); i++)
                        items[i] = occasionList.get(i).getName();

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_list_item, items);
                    mSelectOccasion.setAdapter(adapter);
                } else {
                    ViewUtil.setVisibilityGone(mSelectOccasionArrow);
                    ViewUtil.setVisible(mSelectOccasionPlaceHolder);
                }
            }
        }
    }

    private void clearTemplateText() {
        mAddText.setText("");
    }

    private void initializeViews(View view) {
        mSelectOccasion = view.findViewById(R.id.selectOccasion);
        mSelectTemplate = view.findViewById(R.id.selectTemplate);
        mAddText = view.findViewById(R.id.addText);
        mSelectOccasionPlaceHolder = view.findViewById(R.id.selectOccasionPlaceHolder);
        mSelectTemplatePlaceHolder = view.findViewById(R.id.selectTemplatePlaceHolder);
        mSelectOccasionArrow = view.findViewById(R.id.selectOccasionArrow);
        mSelectTemplateArrow = view.findViewById(R.id.selectTemplateArrow);
    }

    /**
     * The background page reads the occasion index saved here, so this needs to run before that
     * page is shown.
     */
    public void saveDataToSingleton() {
        if (getActivity() != null) {
            // The text is stored trimmed, so text made only of spaces becomes an empty string.
            PersonalizedProductSingleton.getInstance().setOccasionText(mAddText.getText().toString().trim());
            PersonalizedProductSingleton.getInstance().setCurrentOccasionId(currentOccasionId);
            PersonalizedProductSingleton.getInstance().setBGImageId(null);          // Reset background image.
        }
    }
}
