/*
 * Hosts a vertical RecyclerView built in code and wires it to a view model found from the
 * subclass's type argument. onCreateView creates the view, then setupRecyclerView creates the
 * model, calls onModelReady, observes the model's resource live data and installs the lazily
 * created adapter with this fragment as click listener. Each resource that is not loading replaces
 * the adapter's items, and clicks are forwarded to the clicked item's onViewAction.
 */
package app.list.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import app.resource.Resource;
import app.resource.StateViewModel;
import app.ui2.HostFragment;
import ui.adapter.ItemCallback;
import ui.adapter.ItemHolder;
import ui.adapter.ItemListAdapter;
import ui.adapter.OnItemClickListener;

public abstract class RecyclerListFragment<T extends ItemListBaseFragment>
		extends HostFragment
		implements OnItemClickListener {
	
	public RecyclerView recyclerView;
	
	private ItemListAdapter adapter;
	
	public T model;
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	               @Nullable ViewGroup container,
	               @Nullable Bundle savedInstanceState) {
		RecyclerView rv = createRecyclerView();
		setupRecyclerView(rv);
		return rv;
	}
	
	public ItemListAdapter createAdapter() {
		return new ItemListAdapter(model);
	}
	
	/**
	 * Creates the view model from the subclass's type argument.
	 */
	public T createModel() {
		// Only the direct superclass is read: for class A extends RecyclerListFragment<M> this
		// yields M, while a subclass of A sees A as a plain Class and gets the exception.
		Type type = this.getClass().getGenericSuperclass();
		if (!(type instanceof Class)) {
			ParameterizedType pt = (ParameterizedType) type;
			return createViewModel((Class<T>) pt.getActualTypeArguments()[0]);
		}
		throw new RuntimeException("missing type parameter.");
	}
	
	
	public void onModelReady(T model) {
		
	}
	
	public RecyclerView setupRecyclerView(RecyclerView rv) {
		recyclerView = rv;
		model = createModel();
		onModelReady(model);
		// Loading states are skipped, so the adapter keeps its previous items until data arrives.
		model.getResourceLiveData().observe(this, new Observer<Resource<List<ItemCallback>>>() {
			@Override
			public void onChanged(Resource<List<ItemCallback>> listResource) {
				if (!listResource.isLoading()) {
					getAdapter().setItems(listResource.data);
				}
			}
		});
		
		// model is already set here, so if this call creates the adapter, createAdapter passes it
		// a non-null model.
		this.getAdapter().setClickListener(this);
		rv.setAdapter(getAdapter());
		return rv;
	}
	
	
	@Override
	public void onClick(View view, ItemHolder holder) {
		// Every item reaching this listener must be a StateViewModel, or the cast throws
		// ClassCastException.
		StateViewModel model = (StateViewModel) holder.getItem();
		model.onViewAction(holder.itemView, holder);
	}
	
	public RecyclerView createRecyclerView() {
		RecyclerView rv = new RecyclerView(requireContext());
		rv.setLayoutParams(new RecyclerView.LayoutParams(
				RecyclerView.LayoutParams.MATCH_PARENT,
				RecyclerView.LayoutParams.MATCH_PARENT));
		
		rv.setLayoutManager(new LinearLayoutManager(requireContext()));
		return rv;
	}
	
	public ItemListAdapter getAdapter() {
		if (adapter == null) {
			adapter = createAdapter();
		}
		return adapter;
	}
	
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}
	
}
