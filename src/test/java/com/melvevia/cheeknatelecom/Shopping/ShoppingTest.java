/*
 * Drives the shop screens end to end under Robolectric. Each test logs in through StartTest.open,
 * opens the shop from the dashboard's "Shopping" option, then moves from screen to screen by
 * building each next activity from the intent the previous one recorded. next, click and text wrap
 * these repeated steps. waitFor polls the main looper because HostServer replies arrive
 * asynchronously. The cart test reads the shared HostServer agent wallet before and after
 * ordering, so it depends on that shared state. The last test binds DescriptionFilterAdapter
 * directly, with no activity.
 */
package com.melvevia.cheeknatelecom.Shopping;

import static com.melvevia.cheeknatelecom.StartTest.dialogMessage;
import static com.melvevia.cheeknatelecom.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melvevia.cheeknatelecom.Api.Object.FilterDetail;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Activity.AllCategoryActivity;
import com.melvevia.cheeknatelecom.Shopping.Activity.CartDetailActivity;
import com.melvevia.cheeknatelecom.Shopping.Activity.FilterActivity;
import com.melvevia.cheeknatelecom.Shopping.Activity.OrderListActivity;
import com.melvevia.cheeknatelecom.Shopping.Activity.ProductDetailsActivity;
import com.melvevia.cheeknatelecom.Shopping.Activity.ProductListActivity;
import com.melvevia.cheeknatelecom.Shopping.Activity.ShopDashboardActivity;
import com.melvevia.cheeknatelecom.Shopping.Adapter.DescriptionFilterAdapter;
import com.melvevia.cheeknatelecom.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import hostserver.HostServer;

/** The shop, opened from the dashboard, against the host server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    /**
     * Casts the view found by id to TextView, so a missing id gives NullPointerException and a
     * view of another type gives ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the screen that the activity started last. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the recorded intent, so the same start cannot be read
        // twice; if nothing was started, the intent is null and the next line throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent passes on the extras the app sent; setup drives the
        // activity through create, start and resume.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // One idle runs posted main-thread work such as the first layout; content loaded from the
        // server still needs waitFor.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void click(RecyclerView list, int position) throws InterruptedException {
        // A view holder exists only after its item is laid out, so this wait also covers adapters
        // that are filled after a server reply.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Returns only when the sub-category grid has items, both other lists have adapters and
     * trending has at least one laid-out row, so callers can read child views at once.
     */
    private ShopDashboardActivity shop() throws Exception {
        ShopDashboardActivity shop = StartTest.open(ShopDashboardActivity.class, "Shopping");
        RecyclerView subCategories = shop.findViewById(R.id.subCatRecyclerView);
        RecyclerView trending = shop.findViewById(R.id.trandingRecyclerView);
        RecyclerView newArrivals = shop.findViewById(R.id.newArrivalRecyclerView);
        waitFor(() -> subCategories.getAdapter().getItemCount() > 0 && trending.getAdapter() != null
                && newArrivals.getAdapter() != null && trending.getChildCount() > 0);
        return shop;
    }

    @Test
    public void shopDashboardShowsSubCategoriesTrendingAndNewArrivals() throws Exception {
        ShopDashboardActivity shop = shop();
        RecyclerView subCategories = shop.findViewById(R.id.subCatRecyclerView);
        // Three categories: their sub-categories are merged into the grid, ended by "View All".
        assertEquals(6, subCategories.getAdapter().getItemCount());
        // getChildAt counts laid-out rows, which match adapter positions here because the grid has
        // not been scrolled.
        assertEquals("Smartphones", text(subCategories.getChildAt(0), R.id.name));
        RecyclerView trending = shop.findViewById(R.id.trandingRecyclerView);
        assertEquals(3, trending.getAdapter().getItemCount());
        assertEquals("Galaxy M12", text(trending.getChildAt(0), R.id.name));
        // The amount is shown with a currency prefix and digit grouping, so a price of 9999
        // appears as "9,999".
        assertEquals("\u20B9 9,999", text(trending.getChildAt(0), R.id.amount));
        assertEquals(3, ((RecyclerView) shop.findViewById(R.id.newArrivalRecyclerView)).getAdapter().getItemCount());

        // "View All" opens the category tree; a level-2 sub-category there opens its products.
        click(subCategories, 5);
        // Position 5 is the sixth and last grid item, the "View All" entry that the count of 6
        // above accounts for.
        AllCategoryActivity all = next(shop, AllCategoryActivity.class);
        RecyclerView tree = all.findViewById(R.id.subCatRecyclerView);
        // The first tree row holds a nested subList ViewGroup; the ViewGroupHolder lambda below
        // lets child(1) cast it and click its second entry in one expression.
        waitFor(() -> tree.getChildCount() > 0);
        ((ViewGroupHolder) () -> tree.getChildAt(0).findViewById(R.id.subList)).child(1).performClick();
        ProductListActivity products = next(all, ProductListActivity.class);
        RecyclerView list = products.findViewById(R.id.productRecyclerView);
        waitFor(() -> list.getChildCount() > 0);
        // The chosen sub-category must hold exactly one product.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Nokia 105", text(list.getChildAt(0), R.id.name));
    }

    /**
     * Functional interface that lets a lambda supply a view lazily; child casts that view to
     * ViewGroup and throws ClassCastException if it is not one.
     */
    interface ViewGroupHolder {
        View get();

        default View child(int i) {
            return ((android.view.ViewGroup) get()).getChildAt(i);
        }
    }

    @Test
    public void productVariantGoesToCartAndIsOrdered() throws Exception {
        ShopDashboardActivity shop = shop();
        // Trending position 0 is the Galaxy M12 row checked in the dashboard test.
        click(shop.findViewById(R.id.trandingRecyclerView), 0);
        ProductDetailsActivity details = next(shop, ProductDetailsActivity.class);
        // The place button becoming visible is used as the sign that the product details have
        // loaded.
        waitFor(() -> details.findViewById(R.id.placeBtn).getVisibility() == View.VISIBLE);
        assertEquals("\u20B9 9,999", text(details.getWindow().getDecorView(), R.id.amount));

        // The Color filter's second option (Blue) switches to the other variant.
        RecyclerView filters = details.findViewById(R.id.filterRecyclerView);
        waitFor(() -> filters.getChildCount() > 0);
        // The first filter row holds the Color options in its own nested list, which reuses the
        // subCatRecyclerView id.
        RecyclerView colours = filters.getChildAt(0).findViewById(R.id.subCatRecyclerView);
        click(colours, 1);
        // Switching the variant changes the price from 9,999 to 12,999; waiting on the text avoids
        // reading it before the reply is applied.
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.amount).equals("\u20B9 12,999"));
        assertEquals("3 Unit Left", text(details.getWindow().getDecorView(), R.id.unit));

        details.findViewById(R.id.placeBtn).performClick();
        // peek leaves the intent in place, so next can still consume and check it.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        CartDetailActivity cart = next(details, CartDetailActivity.class);
        RecyclerView lines = cart.findViewById(R.id.cartRecyclerView);
        waitFor(() -> lines.getChildCount() > 0);
        // One click adds one unit, so the cart line shows quantity 1 and the total equals the
        // variant price.
        assertEquals("1 Qty", text(lines.getChildAt(0), R.id.quantity));
        assertEquals("\u20B9 12,999", text(cart.getWindow().getDecorView(), R.id.totalCartAmt));

        // Balance of the agent's first wallet, read from the shared HostServer before the order is
        // placed.
        double balance = HostServer.shared().agents.get("9876543210").wallets[0];
        cart.findViewById(R.id.placeOrderBtn).performClick();
        // dialogMessage waits for the confirmation and closes it; the order number varies, so only
        // its digits are pattern-matched.
        assertTrue(dialogMessage().matches("Order #\\d+ placed"));
        // The wallet must drop by exactly the order total; for example, 50000 must become 37001,
        // within 0.001 for double rounding.
        assertEquals(balance - 12999, HostServer.shared().agents.get("9876543210").wallets[0], 0.001);

        // Built with no intent, so the list comes from server state alone; item 0 only needs to
        // mention Placed.
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView orderList = orders.findViewById(R.id.listView);
        waitFor(() -> orderList.getAdapter() != null && orderList.getAdapter().getCount() > 0);
        assertTrue(orderList.getAdapter().getItem(0).toString().contains("Placed"));
    }

    @Test
    public void filterNarrowsTheProductList() throws Exception {
        ShopDashboardActivity shop = shop();
        // Grid position 0 is the Smartphones sub-category, which lists two products before
        // filtering.
        click(shop.findViewById(R.id.subCatRecyclerView), 0);
        ProductListActivity products = next(shop, ProductListActivity.class);
        RecyclerView list = products.findViewById(R.id.productRecyclerView);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());

        // Firing the filter menu item makes ProductListActivity start FilterActivity for a result.
        shadowOf(products).clickMenuItem(R.id.action_filter);
        ShadowActivity.IntentForResult request = shadowOf(products).getNextStartedActivityForResult();
        // Robolectric records the request but does not run it, so FilterActivity is built by hand
        // from the requested intent.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        RecyclerView options = filter.findViewById(R.id.filterCategorySubListRecyclerView);
        waitFor(() -> options.getChildCount() > 0);
        // Color: Black, Blue; pick Blue and apply.
        options.getChildAt(1).performClick();
        // Apply sets FilterActivity's result; receiveResult then hands that code and intent to
        // ProductListActivity as the answer to the original request.
        filter.findViewById(R.id.text_action_apply).performClick();
        shadowOf(products).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // Both the adapter count and the laid-out children are awaited, since the adapter changes
        // before the list lays out again.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Galaxy M12", text(list.getChildAt(0), R.id.name));
    }

    @Test
    public void reusedFilterRowShowsItsOwnOptions() {
        // Gson builds two filter rows: Color with two options and Size with one.
        FilterDetail[] rows = new Gson().fromJson("[{\"filterName\":\"Color\",\"filterOption\":[{\"option\":\"Black\"},"
                + "{\"option\":\"Blue\"}]},{\"filterName\":\"Size\",\"filterOption\":[{\"option\":\"64GB\"}]}]", FilterDetail[].class);
        // The click listener does nothing; only binding is checked.
        DescriptionFilterAdapter adapter = new DescriptionFilterAdapter(Arrays.asList(rows), RuntimeEnvironment.getApplication(), o -> { });
        // One holder is bound twice, to rows 0 and 1, as RecyclerView does when it reuses a
        // holder.
        DescriptionFilterAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // After rebinding to Size, the nested list must show Size's single option, not the two
        // Color options from the first bind.
        assertEquals(1, ((RecyclerView) ((RecyclerView.ViewHolder) holder).itemView.findViewById(R.id.subCatRecyclerView)).getAdapter().getItemCount());
    }
}
