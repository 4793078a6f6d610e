/*
 * Tests that VippieBalance.parseResponse reports parsed balance and bonus data to a registered
 * BalanceListener. The listener only appends what it receives to the two lists, and the assertions
 * then read those lists. A full answer produces one balance event and one bonus event. An answer
 * without "bc" produces only a bonus event. A non-JSON answer produces neither.
 */
package com.calrero.features.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrero.features.balance.bonus.BonusItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VippieBalanceTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so both lists start empty in every
     * test.
     */
    private final List<BalanceInfo> balances = new ArrayList<BalanceInfo>();
    private final List<List<BonusItem>> bonuses = new ArrayList<List<BonusItem>>();

    @Test
    public void readsBalanceAndBonusesAndKeepsTheLastBalanceOnAnIncompleteAnswer() {
        VippieBalance provider = listenedProvider();
        provider.parseResponse("{\"bt\":\"$3.20\",\"bv\":3.2,\"bc\":\"USD\",\"bo\":[{\"d\":\"Free minutes\",\"a\":15}]}");
        assertEquals(1, balances.size());
        assertEquals("$3.20", balances.get(0).text);
        assertEquals(3.2, balances.get(0).amount, 0);
        assertEquals("USD", balances.get(0).currency);
        assertEquals("Free minutes", bonuses.get(0).get(0).description);
        assertEquals(15, bonuses.get(0).get(0).amount);

        // Only the bonus list grows here, so a missing currency suppresses the balance event but
        // not the bonus event.
        provider.parseResponse("{\"bt\":\"$9.00\",\"bv\":9,\"bo\":[]}"); // no currency
        assertEquals(1, balances.size());
        assertEquals(2, bonuses.size());
        assertEquals(0, bonuses.get(1).size());
        // A bare status text is not JSON, and the two size checks show that it reaches neither
        // callback.
        provider.parseResponse("401");
        assertEquals(1, balances.size());
        assertEquals(2, bonuses.size());
    }

    @Test
    public void aBalanceWithoutBonusListStillCounts() {
        VippieBalance provider = listenedProvider();
        provider.parseResponse("{\"bt\":\"EUR 1.00\",\"bv\":1,\"bc\":\"EUR\"}");
        assertEquals("EUR 1.00", balances.get(0).text);
        // With no "bo" key the listener still receives a bonus event, and its list is empty.
        assertEquals(0, bonuses.get(0).size());
    }

    private VippieBalance listenedProvider() {
        VippieBalance provider = new VippieBalance();
        provider.addListener(new BalanceListener() {
            public void onBalanceChanged(BalanceInfo balance) {
                balances.add(balance);
            }

            // The callback takes a raw CopyOnWriteArrayList, so copying it into a typed list needs
            // the unchecked suppression.
            @SuppressWarnings("unchecked")
            public void onBonusChanged(CopyOnWriteArrayList list) {
                // Copying keeps a snapshot of each event, so later changes to the provider's list
                // cannot alter what was recorded.
                bonuses.add(new ArrayList<BonusItem>(list));
            }
        });
        return provider;
    }
}
