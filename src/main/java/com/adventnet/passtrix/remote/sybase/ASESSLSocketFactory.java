/*
 * Supplies TLS sockets to the Sybase JDBC driver through SybSocketFactory. Only the host/port
 * forms are implemented, and the other forms throw UnsupportedOperationException. Both working
 * forms open a socket from the default JSSE factory and pass it through setProtocol before
 * starting the handshake, so handshake failures surface as IOException from createSocket. The
 * Properties form can also narrow the cipher suites.
 */
package com.adventnet.passtrix.remote.sybase;

import com.sybase.jdbcx.SybSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ASESSLSocketFactory extends SSLSocketFactory implements SybSocketFactory{

	@Override
	public String[] getDefaultCipherSuites() {
		throw new UnsupportedOperationException("Not supported yet.");				
	}

	@Override
	public String[] getSupportedCipherSuites() {
		throw new UnsupportedOperationException("Not supported yet.");				
	}
	public Socket createSocket(Socket socket,String host, int port,boolean autoflush) throws IOException{
		throw new UnsupportedOperationException("Not supported yet");
	}
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException{
		final SSLSocket s = (SSLSocket)SSLSocketFactory.getDefault().createSocket(host, port);
		setProtocol(s);
		s.startHandshake();
		return s;
	}
	public Socket createSocket(String host, int port, InetAddress localAddr, int localPort) throws IOException, UnknownHostException{
		throw new UnsupportedOperationException("Not supported yet.");				
	}
	public Socket createSocket(InetAddress address, int port) throws IOException{
		throw new UnsupportedOperationException("Not supported yet.");				
	}
	public Socket createSocket(InetAddress address, int port, InetAddress localAddr, int localPort) throws IOException{
		throw new UnsupportedOperationException("Not supported yet.");				
	}

	public Socket createSocket(String host, int port, Properties props) throws IOException, UnknownHostException {
		final Vector cipherSuites = new Vector();
		String cipherSuiteVal = null;
		// Keys are read from CIPHER_SUITES_1 upward and the loop stops at the first missing
		// number, so a gap ends the list.
		int cipherIndex = 1;
		while((cipherSuiteVal = props.getProperty("CIPHER_SUITES_"+cipherIndex++)) != null) {
			cipherSuites.addElement(cipherSuiteVal);
		}
		// The post-increment leaves cipherIndex at the suite count plus two. With no
		// CIPHER_SUITES_1 it is 2, so the default suites are used; with two suites it is 4.
		if(cipherIndex <= 2) {
			return createSocket(host, port);
		}
		final String[] enableThese = new String[cipherSuites.size()];
		cipherSuites.copyInto(enableThese);
		final SSLSocket s = (SSLSocket)SSLSocketFactory.getDefault().createSocket(host, port);
		s.setEnabledCipherSuites(enableThese);
		setProtocol(s);
		s.startHandshake();
		return s;
	}
	
	private void setProtocol(final SSLSocket s) {
		final SSLParameters params = s.getSSLParameters();
		// Makes the handshake check the server certificate against the host name, which only takes
		// effect because it is set before startHandshake.
		params.setEndpointIdentificationAlgorithm("HTTPS");
		s.setSSLParameters(params);
		final String[] enableTheseProtocols = {"TLSv1.2", "TLSv1.3"};
		s.setEnabledProtocols(enableTheseProtocols);
	}
}
