/*
 * Lists the FAQ entries whose ids arrive in the question argument, loaded through FaqProvider.
 * Tapping a question opens FaqDetailFragment with that entry and the ids of all listed questions.
 */
package com.telvifen.mfpma.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.RechercheListQuestionAdapter;
import com.telvifen.mfpma.contents.FaqProvider;
import com.telvifen.mfpma.entities.Faq;

import java.util.ArrayList;

public class RechercheResultQuestions extends BaseFragment {
	RechercheListQuestionAdapter rech ;
	private int[] id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.detail_recherche, null);
		ListView list =(ListView) ret.findViewById(R.id.liste_rechereche_detail);

		//Action Bar
		TextView title = (TextView) getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.titleActionBar);
		// The action bar's custom view belongs to the activity, so this screen resets both the
		// title and the image.
		title.setText(getString(R.string.faq));
		title.setVisibility(View.VISIBLE);

		ImageView img = (ImageView) getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.imgActionBar);
		img.setVisibility(View.GONE);


		 id = getArguments().getIntArray("question");
		 // The adapter and the click handler share this same list, so a list position maps
		 // directly to an entry.
		 final ArrayList<Faq> faq = FaqProvider.getFaqByIds(getActivity(), id);
		 rech = new RechercheListQuestionAdapter(getActivity(), faq);
		 list.setAdapter(rech);
		 list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position,
						long id) {



					FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					Fragment question = Fragment.instantiate(getActivity(), FaqDetailFragment.class.getName());
					Bundle arg = new Bundle();
					// The tapped Faq goes under the key procedure, together with its id, all
					// listed FAQ ids and the results title.
					arg.putSerializable("procedure", (Faq) adapter.getItemAtPosition(position));
					arg.putInt("id_faq", ((Faq) adapter.getItemAtPosition(position)).getIdFaq());
					arg.putIntArray("ids_faq", getIDsFaq(faq));
					arg.putString("title", getString(R.string.resultat));
					question.setArguments(arg);
					// Back returns to this list, and executePendingTransactions makes the replace
					// happen before the click handler returns.
					ft.addToBackStack(null);
					ft.replace(R.id.fragment, question);
					ft.commit();
					getActivity().getSupportFragmentManager().executePendingTransactions();


				}



				// Keeps list order, so index i matches row i. For example, questions with ids 3
				// and 11 give {3, 11}.
				private int[] getIDsFaq(ArrayList<Faq> faq) {

					int[] array = new int[faq.size()];

					for (int i = 0; i < faq.size(); i++) {
						array[i] = faq.get(i).getIdFaq();			

					}

					return array;

				}


			});



		return ret;
	}

}
