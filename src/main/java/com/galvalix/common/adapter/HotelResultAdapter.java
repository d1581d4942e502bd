/*
 * A list adapter that renders hotel search results: name with city, location or distance to the
 * airport, thumbnail, star rating, amenity icons, a best-value badge and prices. The full
 * constructor sizes the thumbnail from the device width, and it counts nights from HotelForm's
 * check-in and check-out dates and writes that count back into HotelForm. In bus-package mode it
 * also reads the room count, and package prices use busPrice, so setBusPrice should be called
 * before rows bind. Each getView first resets what a recycled row may still show, such as amenity
 * icons, the badge and prices, and then fills it from the Hotel at that position. addHotelLists
 * appends further results and redraws the list.
 */
package com.galvalix.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvalix.common.R;
import com.galvalix.common.downloadimage.ImageLoader;
import com.galvalix.common.entry.HotelForm;
import com.galvalix.common.entry.hotelModel.Amenity;
import com.galvalix.common.entry.hotelModel.ArrayOfAmenity;
import com.galvalix.common.entry.hotelModel.ArrayOfImage;
import com.galvalix.common.entry.hotelModel.ArrayOfRoomType;
import com.galvalix.common.entry.hotelModel.Hotel;
import com.galvalix.common.entry.hotelModel.HotelDescriptionExt;
import com.galvalix.common.entry.hotelModel.HotelRefPoints;
import com.galvalix.common.entry.hotelModel.RoomType;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.DateProcessor;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;

import java.util.List;

public class HotelResultAdapter extends BaseAdapter {


    /**
     * Caches a row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        TextView hotelName;
        TextView location;
        ImageView hotelImage;
        TextView packagePrice;
        TextView originalPrice;
        TextView currentPrice;
        ImageView internet, pool, restaurant, fitness, meetingRoom, wheelChair, bar, casino, exclusiveDeals;

        LinearLayout star;

    }

    private List<Hotel> hotelLists;
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * width is the square thumbnail edge in pixels, and exclusiveWith is the badge edge at 60% of
     * it.
     */
    private int width, exclusiveWith;
    private boolean isBusHotel;
    /**
     * Parsed by setBusPrice and stays 0.0 until that method is called.
     */
    private double busPrice;
    private int night;
    /**
     * Set only in bus-package mode, where it feeds the package price helpers.
     */
    private int roomNum;
    public final static String HOTELPRODUCT = "HOTEL_PRODUCT";
    private boolean isChinese;
    /**
     * Loaded only for Chinese; otherwise the badge keeps the image from its layout.
     */
    private Drawable exclusiveDrawable;
    private Resources res;

    /**
     * Stores only the context; hotelLists stays null, so getCount reports 0 rows and getView is
     * never reached.
     */
    public HotelResultAdapter(Context context) {
        this.mContext = context;
    }

    public HotelResultAdapter(Context context, List<Hotel> hotelLists, int width, double deviceWidth, boolean isBusHotel) {
        // Scales 117 units on a 378-unit reference width to the device width; for example,
        // deviceWidth 1080 gives 1080 / 378 * 117 = 334.28, cast to 334, and exclusiveWith becomes
        // (int) (334 * 0.6) = 200.
        this.width = (int) (deviceWidth / 378.0 * 117);
        this.exclusiveWith = (int) (this.width * 0.6);
        this.isBusHotel = isBusHotel;
        HotelForm hotelForm = HotelForm.getInstance();
        // The night count is stored back into HotelForm as a string for other screens that read
        // the form.
        night = DateProcessor.getSeparatedpDate(hotelForm.getCheck_in(), hotelForm.getCheck_out());
        hotelForm.setNights(night+"");

        if (isBusHotel) {
            roomNum =hotelForm.getRoomNum();
        }

        isChinese = LanguageUtils.isChinese();
        res = context.getResources();

        if(isChinese){
            // A Drawable needs bounds before it is drawn, so they are set to its intrinsic size.
            exclusiveDrawable = res.getDrawable(R.drawable.cn_exclusive_deals);
            exclusiveDrawable.setBounds(0, 0, exclusiveDrawable.getIntrinsicWidth(), exclusiveDrawable.getIntrinsicHeight());
        }

        mContext = context;
        this.hotelLists = hotelLists;
        // The context must be an Activity for these casts; the width passed here is the
        // constructor parameter, not the scaled field.
        imageLoader = new ImageLoader((Activity) context, width, true);
        res = mContext.getResources();

    }

    public void setBusPrice(String busPrice) {
        // Double.valueOf throws NumberFormatException for text that is not a number.
        this.busPrice = Double.valueOf(busPrice);

    }

    @Override
    public int getCount() {
        if (hotelLists == null) return 0;
        return hotelLists.size();
    }

    @Override
    public Object getItem(int position) {
        return hotelLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hotel hotel = hotelLists.get(position);

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.hotel_product_item, null);
            holder = new ViewHolder();
            holder.hotelName = (TextView) convertView.findViewById(R.id.hotel_name);
            holder.location = (TextView) convertView.findViewById(R.id.location);
            holder.hotelImage = (ImageView) convertView.findViewById(R.id.hotel_image);
            holder.exclusiveDeals = (ImageView) convertView.findViewById(R.id.exclusive_deals);

            // Replaces the layout's parameters with fixed squares sized from the constructor, for
            // both the thumbnail and the badge.
            RelativeLayout.LayoutParams paramsHotelImage = new RelativeLayout.LayoutParams(width, width);
            holder.hotelImage.setLayoutParams(paramsHotelImage);

            RelativeLayout.LayoutParams paramsExclusiveDeals = new RelativeLayout.LayoutParams(exclusiveWith, exclusiveWith);
            holder.exclusiveDeals.setLayoutParams(paramsExclusiveDeals);

            holder.packagePrice = (TextView) convertView.findViewById(R.id.packagePrice);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.original_price);
            holder.currentPrice = (TextView) convertView.findViewById(R.id.current_price);

            holder.internet = (ImageView) convertView.findViewById(R.id.internet);
            holder.pool = (ImageView) convertView.findViewById(R.id.swim);
            holder.bar = (ImageView) convertView.findViewById(R.id.bar);
            holder.wheelChair = (ImageView) convertView.findViewById(R.id.wheel_chair);
            holder.restaurant = (ImageView) convertView.findViewById(R.id.restaurant);
            holder.meetingRoom = (ImageView) convertView.findViewById(R.id.meeting_room);
            holder.fitness = (ImageView) convertView.findViewById(R.id.fitness);
            holder.casino = (ImageView) convertView.findViewById(R.id.casino);

            holder.star = (LinearLayout) convertView.findViewById(R.id.rating_bar);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // load_location marks a hotel with no location text, whose row then shows the distance to
        // the airport instead; load_image marks a thumbnail that is the not-available picture, so
        // a gallery image is tried instead.
        boolean load_location = false;
        boolean load_image = false;


        if (TextUtils.isEmpty(hotel.getHotelLocation())) {
            load_location = true;
            holder.location.setText("");
        } else {
            String location = hotel.getHotelLocation();
            holder.location.setText(location);
        }

        String pathString = hotel.getThumbPath();
        // The thumb path must be non-null, because indexOf is called on it.
        int red_cross = pathString.indexOf("photo-not-available-small");
        if (red_cross >= 0) {
            load_image = true;
            // Loading a null model leaves the placeholder in the view and replaces any request the
            // recycled ImageView still held.
            Glide.with(mContext).load((String) null)
                    .placeholder(R.drawable.image_place_holder)
                    .into(holder.hotelImage);
        } else {
            String thumb_url = hotel.getThumbPath();
            Glide.with(mContext).load(thumb_url)
                    .placeholder(R.drawable.image_place_holder)
                    .into(holder.hotelImage);
        }

            ArrayOfRoomType arrayOfRoomType = hotel.getRoomTypes();
            String priceNoDis = null;
            String priceDis = null;
            if (arrayOfRoomType != null) {
                // In package mode both prices come from the first room type: the saving price,
                // formatted to two decimals, shows struck through, and the discounted package
                // price includes busPrice; other hotels use the lowest undiscounted and lowest
                // room prices.
                if (isBusHotel) {
                    holder.packagePrice.setVisibility(View.VISIBLE);
                    List<RoomType> roomTypes = arrayOfRoomType.getRoomTypes();
                    if (roomTypes != null && roomTypes.size() > 0) {
                        RoomType roomType = roomTypes.get(0);
                        Double savePrice = HotelUtils.getSavePrice(roomType, night, roomNum);
                        priceNoDis = String.format("%.2f", savePrice);
                        priceDis = HotelUtils.getDiscountPackagePrice(roomType, night, roomNum, busPrice, savePrice);
                    }

                } else {//not package
                    holder.packagePrice.setVisibility(View.GONE);
                    priceNoDis = arrayOfRoomType.getNoDiscountLowestPrice();
                    priceDis = arrayOfRoomType.getRoomTypeLowestPrice();

                }

                if (!TextUtils.isEmpty(priceNoDis)) {
                    holder.originalPrice.setVisibility(View.VISIBLE);
                    holder.originalPrice.setText("$" + priceNoDis);
                    // setFlags replaces all of the paint's flags, leaving only anti-aliasing and
                    // strike-through.
                    holder.originalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.originalPrice.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(priceDis)) {
                    holder.currentPrice.setText("$" + priceDis);
                } else {
                    holder.currentPrice.setText("");
                }
            } else {
                // Without room types, both prices are cleared so that a recycled row shows no
                // earlier hotel's price.
                holder.originalPrice.setVisibility(View.GONE);
                holder.currentPrice.setText("");
            }


        // Every amenity icon is hidden first and the switch below shows only those this hotel
        // lists; without this, a recycled row would keep the icons of the hotel it showed before.
        holder.internet.setVisibility(View.GONE);
        holder.pool.setVisibility(View.GONE);
        holder.wheelChair.setVisibility(View.GONE);
        holder.bar.setVisibility(View.GONE);
        holder.fitness.setVisibility(View.GONE);
        holder.restaurant.setVisibility(View.GONE);
        holder.meetingRoom.setVisibility(View.GONE);
        holder.casino.setVisibility(View.GONE);

        HotelDescriptionExt hotelDescriptionExt = hotel.getHotelDescriptionExt();
        if (isChinese) {
            holder.exclusiveDeals.setImageDrawable(exclusiveDrawable);
        }

        // The badge shows only when bestValue is exactly "1"; calling equals on the literal also
        // handles a null value.
        if ("1".equals(hotel.getBestValue())) {
            holder.exclusiveDeals.setVisibility(View.VISIBLE);
        } else {
            holder.exclusiveDeals.setVisibility(View.GONE);
        }
        if (hotelDescriptionExt != null) {

            // Only when the thumbnail is unavailable is the first gallery URL passed to
            // ImageLoader, which then fills the same ImageView.
            if (load_image && hotelDescriptionExt.getArrayOfImage() != null) {

                ArrayOfImage arrayOfImage = hotelDescriptionExt.getArrayOfImage();
                List<String> urls = null;
                if (arrayOfImage != null) {
                    urls = arrayOfImage.getImageUrls();
                    if (urls != null && urls.size() > 0) {
                        imageLoader.DisplayImage(urls.get(0), (Activity) mContext, holder.hotelImage);
                    }
                }
            }

            // getHotelLocation() must be non-null here, because getSearchingCity is called on its
            // result.
            holder.hotelName.setText(hotel.getProductName() + ", " + hotelDescriptionExt.getHotelLocation().getSearchingCity());

            if (load_location) {
                HotelRefPoints refPoints = hotelDescriptionExt.getHotelRefPoints();
                if (refPoints != null) {
                    String unit = refPoints.getUnit();

                    // A "Km" distance is divided by 1.6 for English rows (for example, "16"
                    // becomes "10.00"), and any other unit counts as miles and is multiplied by
                    // 1.6 for Chinese rows; in other cases the text is kept unchanged, and
                    // Float.valueOf throws on text that is not a number.
                    String distance = hotel.getHotelDescriptionExt().getHotelRefPoints().getDistance();
                    if (!TextUtils.isEmpty(distance)) {
                        if ("Km".equals(unit)) {
                            if (!isChinese) {
                                Double v = Float.valueOf(distance) / 1.6;
                                distance = String.format("%.2f", v);
                            }
                        } else {//mile
                            if (isChinese) {
                                Double v = Float.valueOf(distance) * 1.6;
                                distance = String.format("%.2f", v);
                            }
                        }

                        if(isChinese){
                            distance = res.getString(R.string.distance_airport_zh)+distance+ res.getString(R.string.distance_unit_zh);
                            holder.location.setText(distance);
                        }else{
                            // English rows always label the value in miles, which matches the
                            // conversion above.
                            holder.location.setText(distance + " Mile(s) To Airport");
                        }

                    }
                }

            }


            if (hotelDescriptionExt.getHotelBaseInfo() != null) {
                // Old stars are removed before new ones are added, so a recycled row does not
                // accumulate stars.
                holder.star.removeAllViews();
                DrawableTools.addStarImageViewToLLSize(holder.star, hotelDescriptionExt.getHotelBaseInfo().getStarLevel(), mContext,false,R.color.blue_star,12);
            }

            ArrayOfAmenity arrayOfAmenity = hotelDescriptionExt.getArrayOfAmenity();
            List<Amenity> amenities = null;
            if (arrayOfAmenity != null) {
                amenities = arrayOfAmenity.getAmenities();
                if (amenities != null && amenities.size() > 0) {

                    // Each known amenity id shows its icon, tinted with grey_new, and unknown ids
                    // are skipped; an id must not be null, because a switch on a null String
                    // throws NullPointerException.
                    for (Amenity amenity : amenities) {
                        String id = amenity.getAmenityId();
                        switch (id) {
                            case "1004555":
                                holder.internet.setVisibility(View.VISIBLE);
                                Drawable internet = res.getDrawable(R.drawable.internet_access);
                                int color = mContext.getResources().getColor(R.color.grey_new);
                                internet = CompanyUtils.tintDrawable(internet, color);
                                holder.internet.setImageDrawable(internet);
                                break;
                            case "38":
                                holder.pool.setVisibility(View.VISIBLE);
                                Drawable pool = res.getDrawable(R.drawable.pool);
                                pool = CompanyUtils.tintDrawable(pool, mContext.getResources().getColor(R.color.grey_new));
                                holder.pool.setImageDrawable(pool);
                                break;
                            case "13":
                                holder.wheelChair.setVisibility(View.VISIBLE);
                                Drawable wheelChair = res.getDrawable(R.drawable.wheel_chair_access);
                                wheelChair = CompanyUtils.tintDrawable(wheelChair, mContext.getResources().getColor(R.color.grey_new));
                                holder.wheelChair.setImageDrawable(wheelChair);
                                break;
                            case "19":
                                holder.bar.setVisibility(View.VISIBLE);
                                Drawable bar = res.getDrawable(R.drawable.bar);
                                bar = CompanyUtils.tintDrawable(bar, mContext.getResources().getColor(R.color.grey_new));
                                holder.bar.setImageDrawable(bar);
                                break;
                            case "4":
                                holder.fitness.setVisibility(View.VISIBLE);
                                Drawable fitness = res.getDrawable(R.drawable.fitness);
                                fitness = CompanyUtils.tintDrawable(fitness, mContext.getResources().getColor(R.color.grey_new));
                                holder.fitness.setImageDrawable(fitness);
                                break;
                            case "9":
                                holder.restaurant.setVisibility(View.VISIBLE);
                                Drawable restaurant = res.getDrawable(R.drawable.restaurant);
                                restaurant = CompanyUtils.tintDrawable(restaurant, mContext.getResources().getColor(R.color.grey_new));
                                holder.restaurant.setImageDrawable(restaurant);
                                break;
                            case "7":
                                holder.meetingRoom.setVisibility(View.VISIBLE);

                                Drawable meetingRoomDrawable = res.getDrawable(R.drawable.meeting_room);
                                meetingRoomDrawable = CompanyUtils.tintDrawable(meetingRoomDrawable, mContext.getResources().getColor(R.color.grey_new));
                                holder.meetingRoom.setImageDrawable(meetingRoomDrawable);
                                break;case "67":
                                holder.casino.setVisibility(View.VISIBLE);

                                Drawable casinoDrawable = res.getDrawable(R.drawable.casino);
                                casinoDrawable = CompanyUtils.tintDrawable(casinoDrawable, mContext.getResources().getColor(R.color.grey_new));
                                holder.casino.setImageDrawable(casinoDrawable);

                                break;

                        }
                    }
                }
            }

        }

        return convertView;
    }

    public void addHotelLists(List<Hotel> hotelLists) {
        // Needs the list from the full constructor, since addAll on a null list throws;
        // notifyDataSetChanged then redraws the visible rows.
        this.hotelLists.addAll(hotelLists);
        notifyDataSetChanged();

    }


}
