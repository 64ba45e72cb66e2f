/*
 * Shows one RecyclerView made of four sections in a fixed order: interaction titles, interaction
 * course cards, cartoon titles and cartoon program cards. setData copies the four input lists into
 * internal lists. It then builds itemTypes, which holds one type code per adapter position, and
 * typeOffsets, which holds the first adapter position of each type. onCreateViewHolder picks a
 * layout and holder by type code. onBindViewHolder subtracts the type's offset to find the index
 * into that section's own list. Clicks report this section index to the interaction or cartoon
 * listener, whereas focus gains report the adapter position. setData itself sends no change
 * notification to the RecyclerView.
 */
package com.evrirex.ott.ui.activity.filter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.ott.entity.filter.CdEntity;
import com.evrirex.ott.entity.filter.CourseEntity;
import com.evrirex.ott.entity.filter.ProgramEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.view.ReflectNoBorderItemView;
import com.evrirex.ott.view.tvrecyclerview.FocusRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterMoreAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Each of the three listeners is optional; when it is null the matching event is ignored.
     */
    private FocusChangeListener focusListener;
    private ItemClickListener interactionClickListener;
    private CartoonClickListener cartoonClickListener;

    private List<CourseEntity> interactions = new ArrayList<>();
    private List<String> filterTags = new ArrayList<>();
    private List<ProgramEntity> cartoons = new ArrayList<>();
    private List<String> interactionTitles = new ArrayList<>();
    private List<String> cartoonTitles = new ArrayList<>();

    /**
     * Indexed by adapter position; each value is one of the codes 1, 3, 2 or 6 that
     * onCreateViewHolder switches on.
     */
    private ArrayList<Integer> itemTypes = new ArrayList<>(); // 存储每个Holder类型的集合
    /**
     * Maps a type code to the adapter position where its section starts; onBindViewHolder relies
     * on every code present in itemTypes having an entry.
     */
    private Map<Integer, Integer> typeOffsets = new HashMap<>();//不同类型数据的起始位置

    public FilterMoreAdapter(Context context) {
        this.context = context;
    }

    public void setFocusListener(FocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setCartoonClickListener(CartoonClickListener cartoonClickListener) {
        this.cartoonClickListener = cartoonClickListener;
    }

    public void setInteractionClickListener(ItemClickListener interactionClickListener) {
        this.interactionClickListener = interactionClickListener;
    }

    /**
     * Replaces all content: the old lists are cleared and then refilled with addAll. Later changes
     * to the argument lists are therefore not seen, and a null argument throws. The order of the
     * addTypeItems calls fixes the section order. Example: 1 interaction title, 4 interactions, 1
     * cartoon title and 3 cartoons give itemTypes [1,3,3,3,3,2,6,6,6] and offsets {1:0, 3:1, 2:5,
     * 6:6}.
     */
    public void setData(List<String> interactionTitles, List<CourseEntity> interactions, List<String>
            cartoonTitles, List<ProgramEntity> cartoons) {
        if (this.interactions != null) {
            this.interactions.clear();
        }
        if (this.cartoons != null) {
            this.cartoons.clear();
        }
        if (this.interactionTitles != null) {
            this.interactionTitles.clear();
        }
        if (this.cartoonTitles != null) {
            this.cartoonTitles.clear();
        }
        if (typeOffsets != null) {
            typeOffsets.clear();
        }
        if (itemTypes != null) {
            itemTypes.clear();
        }
        this.interactionTitles.addAll(interactionTitles);
        this.interactions.addAll(interactions);
        this.cartoonTitles.addAll(cartoonTitles);
        this.cartoons.addAll(cartoons);

        addTypeItems(1, this.interactionTitles);
        addTypeItems(3, this.interactions);
        addTypeItems(2, this.cartoonTitles);
        addTypeItems(6, this.cartoons);
    }

    /**
     * The offset is recorded before any item is appended, so an empty section still gets an offset
     * equal to the next section's start. Items are only added when CommonUtils.isListNotEmpty
     * accepts the list, one type entry per element.
     */
    private void addTypeItems(int type, List items) {
        typeOffsets.put(type, itemTypes.size());
        if (CommonUtils.isListNotEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                itemTypes.add(type);
            }
        }
    }

    public void loadImage(ImageView imageView, String url) {
        ImageLoader.getInstance().loadRoundedImage(context, url, R.mipmap.default_img, imageView,
                context.getResources().getDimensionPixelOffset(R.dimen.w_10));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases must use the same codes that setData passes to addTypeItems; any other code
        // returns null.
        switch (viewType) {
            case 1:
                View titleView = LayoutInflater.from(context).inflate(R.layout.layout_interaction_title, parent, false);
                return new TitleHolder(titleView);
            case 3:
                View interactionView = LayoutInflater.from(context).inflate(R.layout.item_filter_interaction,
                        parent, false);
                return new InteractionHolder(interactionView);
            case 2:
                View cartoonTitleView = LayoutInflater.from(context).inflate(R.layout.layout_cartoon_title, parent,
                        false);
                return new CartoonTitleHolder(cartoonTitleView);
            case 6:
                View cartoonView = LayoutInflater.from(context).inflate(R.layout.item_filter_cartoon, parent, false);
                return new CartoonHolder(cartoonView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // Example using the lists from setData: position 7 has type 6 with offset 6, so
        // realPosition is 1 and the card shows cartoons.get(1).
        final int realPosition = position - typeOffsets.get(viewType);
        Log.i("FilterMoreAdapter", "position: " + position);
        Log.i("FilterMoreAdapter", "viewType: " + viewType);
        Log.i("FilterMoreAdapter", "realPosition: " + realPosition);
        switch (viewType) {
            case 1:
                break;
            case 3:
                // Because each offset is taken before its section is appended, a position of that
                // type is never below its offset. This check only skips binding if itemTypes and
                // typeOffsets disagree.
                if (realPosition > -1) {
                    InteractionHolder interactionHolder = (InteractionHolder) holder;
                    interactionHolder.bindInteraction(interactions.get(realPosition));
                    // A new listener is attached on every bind and replaces the one left on a
                    // recycled view. It captures this bind's realPosition.
                    interactionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("FilterMoreAdapter", "onBindViewHolder: " + realPosition);
                            if (interactionClickListener != null) {
                                interactionClickListener.onItemClick(v, realPosition);
                            }
                        }
                    });
                    // Only focus gains are reported, and with the adapter position rather than the
                    // section index that clicks use.
                    interactionHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                if (focusListener != null) {
                                    focusListener.onItemFocusChange(hasFocus, position);
                                }
                            }
                        }
                    });
                }
                break;
            case 2:
                break;
            case 6:
                if (realPosition > -1) {
                    CartoonHolder cartoonHolder = (CartoonHolder) holder;
                    cartoonHolder.bindCartoon(cartoons.get(realPosition));
                    cartoonHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cartoonClickListener != null) {
                                cartoonClickListener.onItemClick(v, realPosition);
                            }
                        }
                    });
                    // Shows the highlight layer while the card has focus and hides it otherwise.
                    // INVISIBLE keeps its space in the layout.
                    cartoonHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            CartoonHolder cartoonHolder = (CartoonHolder) holder;
                            cartoonHolder.focusLayout.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                            if (hasFocus) {
                                if (focusListener != null) {
                                    focusListener.onItemFocusChange(hasFocus, position);
                                }
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Throws for a position outside the list built by setData.
        return itemTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return itemTypes != null ? itemTypes.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 增加ViewHolder用来缓存内部组件.
    class InteractionHolder extends RecyclerView.ViewHolder {
        /**
         * Looks up the same ids that FilterInteractionAdapter.ViewHolder binds, here with
         * findViewById instead of ButterKnife.
         */
        ReflectNoBorderItemView itemLayout;
        ImageView interactionImage;
        TextView openTimeText;
        TextView dayText;
        ImageView purchasedIcon;
        TextView zeroDayText;
        LinearLayout leftLayout;

        View itemView;

        public InteractionHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemLayout = (ReflectNoBorderItemView) this.itemView.findViewById(R.id.item_interaction);
            interactionImage = (ImageView) this.itemView.findViewById(R.id.iv_interaction_class);
            openTimeText = (TextView) this.itemView.findViewById(R.id.tv_open_class_time);
            dayText = (TextView) this.itemView.findViewById(R.id.tv_interaction_day);
            purchasedIcon = (ImageView) this.itemView.findViewById(R.id.iv_purchased);
            zeroDayText = (TextView) this.itemView.findViewById(R.id.tv_zero_day);
            leftLayout = (LinearLayout) this.itemView.findViewById(R.id.ll_left);
        }

        /**
         * Uses the same display rules as FilterInteractionAdapter.bindItemData. A null cd leaves
         * the date and day views as they were, and getValid() == 0 hides the purchased badge.
         */
        public void bindInteraction(CourseEntity courseEntity) {
            loadImage(interactionImage, courseEntity.getImage4());
            CdEntity cd = courseEntity.getCd();
            if (cd != null) {
                if (cd.getDays() != 0) {
                    zeroDayText.setVisibility(View.GONE);
                    dayText.setVisibility(View.VISIBLE);
                    leftLayout.setVisibility(View.VISIBLE);
                    dayText.setText(cd.getDays() + "天");
                } else {
                    zeroDayText.setVisibility(View.VISIBLE);
                    dayText.setVisibility(View.GONE);
                    leftLayout.setVisibility(View.GONE);
                }
                openTimeText.setText(cd.getDate());
            }
            if (courseEntity.getValid() == 0) {
                purchasedIcon.setVisibility(View.GONE);
            } else {
                purchasedIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Title rows bind no data and keep the inflated layout as it is.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        View itemView;

        public TitleHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    class CartoonTitleHolder extends RecyclerView.ViewHolder {
        View itemView;

        public CartoonTitleHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    class CartoonHolder extends RecyclerView.ViewHolder {
        View itemView;
        FocusRelativeLayout itemLayout;
        TextView numText;
        TextView titleText;
        ImageView coverImage;
        RelativeLayout focusLayout;

        public CartoonHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = (ImageView) this.itemView.findViewById(R.id.iv_my_stu_history);
            titleText = (TextView) this.itemView.findViewById(R.id.tv_my_stu_history);
            numText = (TextView) this.itemView.findViewById(R.id.tv_my_stu_num);
            itemLayout = (FocusRelativeLayout) this.itemView.findViewById(R.id.item_my_stu_history);
            focusLayout = (RelativeLayout) this.itemView.findViewById(R.id.rl_focus);
            // The count text is hidden once when the holder is created, and bindCartoon never
            // shows it.
            numText.setVisibility(View.GONE);
        }

        public void bindCartoon(ProgramEntity programEntity) {
            loadImage(coverImage, programEntity.getImage());
            titleText.setText(programEntity.getTitle());
        }
    }

    /**
     * For interaction cards, position is the index into the interactions list, not the adapter
     * position.
     */
    public interface ItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * position here is the adapter position across all sections.
     */
    public interface FocusChangeListener {
        void onItemFocusChange(boolean hasFocus, int position);
    }

    /**
     * position is the index into the cartoons list.
     */
    public interface CartoonClickListener {
        void onItemClick(View itemView, int position);
    }
}
