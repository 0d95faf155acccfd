/*
 * Abstract RecyclerView adapter that hands view creation and binding to ItemBinder objects, chosen
 * by item class through a TypeRegistry. Subclasses supply getItem and getItemCount.
 * getItemViewType turns each item's class into a registry index, and that index picks the binder
 * in onCreateViewHolder, onBindViewHolder and the attach, detach and recycle hooks. When no binder
 * is found, a TextView binder showing String.valueOf(item) is used instead. When listeners are
 * enabled, each new holder forwards clicks to the adapter's current listeners, which by default
 * pass them to items implementing ItemCallback.
 */
package ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.databinding.OnRebindCallback;

import java.util.List;

import app.list.events.LongClickListener;

public abstract class BaseItemAdapter extends RecyclerView.Adapter<ItemHolder> implements LongClickListener {

    /**
     * bindingObserver触发局部刷新时使用的payload标记
     */
    public static final Object PAYLOAD_SKIP = new Object();
    /**
     * Default click action: forwards to the item only when it implements ItemCallback, and ignores
     * the click for any other item.
     */
    private static final OnItemClickListener DEFAULT_CLICK_LISTENER = new OnItemClickListener() {
        @Override
        public void onClick(View view, ItemHolder holder) {
            Object item = holder.getItem();
            if (item instanceof ItemCallback) {
                ((ItemCallback) item).onViewAction(view, holder);
            }
        }
    };

    private static final OnItemLongClickListener DEFAULT_LONG_CLICK_LISTENER = new OnItemLongClickListener() {
        @Override
        public boolean onLongClick(View view, ItemHolder holder) {
            Object item = holder.getItem();
            if (item instanceof ItemCallback) {
                return ((ItemCallback) item).onViewLongAction(view, holder);
            }
            // Non-ItemCallback items leave the long press unconsumed.
            return false;
        }
    };

    /**
     * Fallback binder for any view type the registry has no binder for, including -1 for
     * unresolved classes. It is static and shared by all adapters, so its adapter field holds
     * whichever adapter set it last. Its bind assumes the holder's view is the TextView made by
     * its createViewHolder.
     */
    private static ItemBinder DEFAULT_BINDER = new ItemBinder() {

        @Override
        public void bind(ItemHolder holder, int position, List<Object> payloads) {
            ((TextView) holder.itemView).setText(String.valueOf((Object) holder.getItem()));
        }

        @Override
        public ItemHolder createViewHolder(@NonNull ViewGroup group, int viewType) {
            return new ItemHolder(new TextView(group.getContext()));
        }
    };

    /**
     * 布局类型注册器，用于按数据类型查找对应的ItemBinder
     */
    public TypeRegistry typeRegistry;
    private OnItemClickListener clickListener = DEFAULT_CLICK_LISTENER;
    private OnItemLongClickListener longClickListener = DEFAULT_LONG_CLICK_LISTENER;
    /**
     * Read only in onCreateViewHolder, so it must be set before holders are created; false by
     * default.
     */
    private boolean listenersEnabled = false;
    private OnRebindCallback<ViewDataBinding> bindingObserver;
    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView, so it is null
     * while the adapter is unattached; detaching from any RecyclerView clears it.
     */
    private RecyclerView recyclerView;

    public BaseItemAdapter() {
        this(new TypeRegistry());
    }

    public BaseItemAdapter(TypeRegistry typeRegistry) {
        this.typeRegistry = typeRegistry;
    }

    /**
     * ItemClickHandler calls these at click time, so a listener set later also reaches holders
     * created earlier.
     */
    public static OnItemClickListener getClickListener(BaseItemAdapter adapter) {
        return adapter.clickListener;
    }

    public static OnItemLongClickListener getLongClickListener(BaseItemAdapter adapter) {
        return adapter.longClickListener;
    }

    public void mergeRegistry(TypeRegistry registry) {
        typeRegistry.copyFrom(registry);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public abstract Object getItem(int position);


    /**
     * Created once, on first call. As an OnRebindCallback, its onPreBind decides whether a binding
     * may refresh its views at once or must wait for the adapter's own bind pass.
     */
    public OnRebindCallback<ViewDataBinding> getBindingObserver() {
        if (bindingObserver == null) {
            bindingObserver = new OnRebindCallback<ViewDataBinding>() {
                @Override
                public boolean onPreBind(ViewDataBinding binding) {
                    RecyclerView recyclerView = getRecyclerView();

                    // RecyclerView rejects change notifications while computing layout, so in that
                    // case, or with no RecyclerView attached, the binding updates directly.
                    if (recyclerView == null || recyclerView.isComputingLayout()) {
                        return true;
                    }

                    int pos = recyclerView.getChildAdapterPosition(binding.getRoot());
                    // -1 is RecyclerView.NO_POSITION: the view has no known adapter position, so
                    // there is nothing to notify.
                    if (pos == -1) {
                        return true;
                    }
                    // Returning false cancels this rebind; the notification, tagged with
                    // PAYLOAD_SKIP, makes RecyclerView rebind the row in its own pass instead.
                    BaseItemAdapter.this.notifyItemChanged(pos, PAYLOAD_SKIP);
                    return false;
                }
            };
        }

        return bindingObserver;
    }

    @NonNull
    public TypeRegistry getRegistry() {
        return typeRegistry;
    }

    @Override
    public final void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        throw new IllegalArgumentException("just overridden to make final.");
    }

    @Override
    public final void onBindViewHolder(@NonNull ItemHolder holder, int position, @NonNull List<Object> payloads) {
        // The view type is the registry index from getItemViewType; an unknown index such as -1
        // yields null and the fallback binder.
        ItemBinder callback = typeRegistry.getFactory(holder.getItemViewType());
        if (callback == null) {
            callback = DEFAULT_BINDER;
        }

        // The item is stored first so the binder can read it through holder.getItem().
        holder.setItem(getItem(position));
        callback.bind(holder, position, payloads);
    }

    @Override
    @NonNull
    @androidx.annotation.CallSuper
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int layoutId) {

        ItemBinder factory = typeRegistry.getFactory(layoutId);
        if (factory == null) {
            // just set a dummy one so we can continue
            factory = DEFAULT_BINDER;
            factory.adapter = this;
        }
        // Each binder learns its adapter here; one binder instance registered in two adapters
        // keeps whichever set it last.
        factory.adapter = this;


        ItemHolder holder = factory.createViewHolder(viewGroup, layoutId);

        // Handlers are attached only at creation, so toggling listenersEnabled later affects new
        // holders only.
        if (listenersEnabled) {
            ItemClickHandler helper = new ItemClickHandler(holder);
            holder.itemView.setOnClickListener(helper);
            holder.itemView.setOnLongClickListener(helper);
        }

        return holder;
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull ItemHolder holder) {
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ItemHolder holder) {
        super.onViewAttachedToWindow(holder);

        ItemBinder factory = typeRegistry.getFactory(holder.getItemViewType());
        if (factory == null) {
            factory = DEFAULT_BINDER;
        }
        factory.adapter = this;
        factory.onAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ItemHolder holder) {
        super.onViewDetachedFromWindow(holder);

        ItemBinder factory = typeRegistry.getFactory(holder.getItemViewType());
        if (factory == null) {
            factory = DEFAULT_BINDER;
        }
        factory.onDetached(holder);
    }

    @Override
    public void onViewRecycled(@NonNull ItemHolder holder) {
        super.onViewRecycled(holder);

        ItemBinder factory = typeRegistry.getFactory(holder.getItemViewType());
        if (factory == null) {
            factory = DEFAULT_BINDER;
        }
        factory.onRecycled(holder);
    }


    public void setListenersEnabled(boolean listenersEnabled) {
        this.listenersEnabled = listenersEnabled;
    }

    /**
     * A null listener makes ItemClickHandler ignore clicks; a null long-click listener makes long
     * clicks return false.
     */
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * View types are indices into the registry, so holders created under a previous registry are
     * looked up by their old index in this one.
     */
    public void setRegistry(TypeRegistry typeRegistry) {
        this.typeRegistry = typeRegistry;
    }

    @Override
    public boolean onItemLongClick(int position) {
        Object item = getItem(position);
        if (item instanceof LongClickListener) {
            return ((LongClickListener) item).onItemLongClick(position);
        } else {
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with A registered first and B second, an A item gives 0 and a B item gives 1;
        // an unresolvable class gives -1.
        return typeRegistry.resolveItemType(position, getItem(position));
    }

    @Override
    public abstract int getItemCount();

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public class ItemClickHandler implements View.OnClickListener, View.OnLongClickListener {
        public ItemHolder holder;

        public ItemClickHandler(ItemHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {

            OnItemClickListener listener = getClickListener(BaseItemAdapter.this);

            if (listener != null) {
                listener.onClick(view, holder);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            OnItemLongClickListener listener = getLongClickListener(BaseItemAdapter.this);

            if (listener != null) {
                return listener.onLongClick(view, holder);
            } else {
                return false;
            }
        }
    }
}
