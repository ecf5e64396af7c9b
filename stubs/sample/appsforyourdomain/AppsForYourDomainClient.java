// Stand-in for the Google Apps provisioning sample client: the remote provisioning service is not reachable, so no connection is made.
package sample.appsforyourdomain;

import com.google.gdata.data.appsforyourdomain.AppsForYourDomainException;
import com.google.gdata.data.appsforyourdomain.provisioning.UserEntry;
import com.google.gdata.util.ServiceException;

import java.io.IOException;

public class AppsForYourDomainClient {

    private static final String UNREACHABLE = "Google Apps provisioning service is not reachable";

    /**
     * Always throws, unlike the sample, which sets the admin credentials on its provisioning
     * services here.
     */
    public AppsForYourDomainClient(String adminEmail, String adminPassword, String domain) throws ServiceException {
        throw new ServiceException(UNREACHABLE);
    }

    public UserEntry retrieveUser(String username) throws AppsForYourDomainException, ServiceException, IOException {
        throw new ServiceException(UNREACHABLE);
    }

    public UserEntry updateUser(String username, UserEntry userEntry) throws AppsForYourDomainException, ServiceException, IOException {
        throw new ServiceException(UNREACHABLE);
    }
}
