/*
 * Writes users, a profile, a group membership, a commit notification and a watch into an
 * old-format store opened through DB0EAV. It then reads them back through the migration readers
 * FEUserEAV, FEGroupEAV, CommitNotificationEAV, LoginEAV and WatchEAV. The first test commits,
 * closes and reopens the file, so its reads come from persisted data. The second reads on the same
 * handle after its commit.
 */
package com.evbevex.crucible.hibernate.upgrade;

import com.dorsavo.Cu;
import com.dorsavo.Inversion;
import com.evbevex.crucible.hibernate.upgrade.user.FEUserEAV;
import com.evbevex.crucible.hibernate.upgrade.user.LegacyUser;
import com.evbevex.crucible.hibernate.upgrade.user.LegacyUserProfile;
import com.evbevex.fisheye.config.DB0EAV;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.user.FEUser;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OldStoreReadersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void oldStoreUsersGroupsAndCommitNotificationsAreReadForMigration() throws Exception {
        File file = new File(tmp.getRoot(), "db0");
        DorsaVoHandle dbh = DB0EAV.open(file);
        FEUserEAV users = new FEUserEAV(dbh);
        FEUser alice = new FEUser("alice");
        // The email is stored with surrounding spaces; the read below expects it trimmed, and the
        // email lookup finds the user by the trimmed form.
        alice.setEmail(" alice@example.com ");
        alice.setDisplayName("Alice A");
        alice.setAuthType(LegacyUser.AuthType.LDAP);
        users.update(alice);
        LegacyUserProfile profile = new LegacyUserProfile("alice");
        profile.setTimezone("Europe/Paris");
        profile.setTabwidth(2);
        users.updateProfile(profile);

        // Writes a group keyed by its name with one user attribute, straight through the entity
        // helper.
        new EavEntityCu(dbh.get(), FEGroupEAV.ENTITY, Cu.alloc().append("devs")).addString(FEGroupEAV.A_USER, "alice");
        EavEntityCu notification = new EavEntityCu(dbh.get(), CommitNotificationEAV.ENTITY, Cu.alloc().append("REP"));
        // The notification's key is created before its last-checked value is set.
        notification.createPK();
        notification.updateLong(CommitNotificationEAV.A_LAST_CHECKED, 1234L);
        dbh.commit();
        dbh.close();

        dbh = DB0EAV.open(file);
        users = new FEUserEAV(dbh);
        FEUser read = users.load("alice");
        assertEquals("alice@example.com", read.getEmail());
        assertEquals("Alice A", read.getDisplayName());
        assertEquals(LegacyUser.AuthType.LDAP, read.getAuthType());
        assertEquals("alice", users.getUsernameForEmail("alice@example.com"));
        assertEquals(Collections.singletonList("alice"), users.listAllUserNames());
        // alice has several stored attributes, yet is listed once
        assertEquals(1, users.getAllUsers().size());
        LegacyUserProfile readProfile = users.loadProfile("alice");
        assertEquals("Europe/Paris", readProfile.getTimezone());
        assertEquals(2, readProfile.getTabwidth());

        FEGroupEAV groups = new FEGroupEAV(dbh);
        assertEquals(Collections.singletonList("devs"), groups.listGroupNames());
        assertEquals(Collections.singletonList("alice"), groups.listUsernamesForGroup("devs"));

        CommitNotificationEAV notifications = new CommitNotificationEAV(dbh);
        assertEquals(Collections.singleton("REP"), notifications.listRepos());
        DB0CommitNotification cn = notifications.getCommitNotification("REP");
        assertEquals(1234L, cn.getLastChecked());
        // No serial of the last revision was written for this repository, yet 1 is read back.
        assertEquals(1L, cn.getCacheSerialOfLastRevision());
        // An unknown repository yields null, and a store with no login cookies or watches gives
        // empty results.
        assertNull(notifications.getCommitNotification("OTHER"));
        assertTrue(new LoginEAV(dbh).findLoginCookies().isEmpty());
        assertTrue(new WatchEAV(dbh).getRepoNames().isEmpty());
        dbh.close();
    }

    @Test
    public void oldStoreEmailAndWatchIndexesAreReadThroughTheirInversions() throws Exception {
        // Each inversion's getError must be null before any data is touched; its toString labels
        // the failure message.
        for (Inversion inversion : new Inversion[]{FEUserEAV.INV_EMAIL, FEUserEAV.INV_EMAIL_SECONDARY, WatchEAV.INV_USER,
                WatchEAV.INV_USER_SECONDARY, WatchEAV.INV_REP, WatchEAV.INV_REP_SECONDARY}) {
            assertNull(inversion.toString(), inversion.getError());
        }
        DorsaVoHandle dbh = DB0EAV.open(new File(tmp.getRoot(), "db0"));
        // The watch is keyed by the number 7, with user and repository stored through their
        // inversions and the path as a plain string; getWatchesForRep is expected to find it from
        // the repository value alone.
        EavEntityCu watch = new EavEntityCu(dbh.get(), WatchEAV.ENTITY, Cu.alloc().append(7L));
        watch.createPK();
        watch.updateStringInversion(WatchEAV.INV_USER, "alice");
        watch.updateStringInversion(WatchEAV.INV_REP, "REP");
        watch.updateString(WatchEAV.A_PATH, "/trunk");
        dbh.commit();
        List<DB0Watch> watches = new WatchEAV(dbh).getWatchesForRep("REP");
        assertEquals(1, watches.size());
        assertEquals("alice", watches.get(0).getUsername());
        assertEquals("/trunk", watches.get(0).getPath());
        dbh.close();
    }
}
