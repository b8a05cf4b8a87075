/*
 * Checks that `IndexedMessageStore`, given a `keyOf` that keys products by item id, keeps one
 * entry per key, and that `getByKey` gives null for a key never added.
 */
package app.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.proto.PaymentProto.Payment;

import org.junit.jupiter.api.Test;

class IndexedMessageStoreTest {

    @Test
    void storesEntriesByKeyAndReplacesTheSameKey() {
        IndexedMessageStore<Payment.Product> store = new IndexedMessageStore<>() {
            @Override
            protected int keyOf(Payment.Product item) {
                return item.getItemId();
            }
        };
        store.add(Payment.Product.newBuilder().setItemId(1).setAmount(3).build());
        store.add(Payment.Product.newBuilder().setItemId(2).setAmount(1).build());
        // Key 1 comes again, so this entry replaces the amount-3 one: three adds leave two
        // entries, and key 1 now reads amount 5.
        store.add(Payment.Product.newBuilder().setItemId(1).setAmount(5).build());

        assertEquals(2, store.size());
        assertEquals(5, store.getByKey(1).getAmount());
        assertEquals(1, store.getByKey(2).getAmount());
        assertNull(store.getByKey(7));
    }
}
